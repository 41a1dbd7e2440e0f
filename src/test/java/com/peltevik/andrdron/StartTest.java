/*
 * Checks startup as the app runs here. The activity's bitmaps are loaded, and the renderer's
 * surface callbacks are called by hand with a RecordingGL before two frames are counted. The
 * overlay is drawn onto a Robolectric canvas and its texts and circles are checked. The screen
 * wake lock is held while the activity is resumed and let go on pause.
 */
package com.peltevik.andrdron;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowPowerManager;

/** The start, the way README runs the app here: MainActivity as Android starts it, then frames. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends ActivityTestBase {

    @Test
    public void opensOnTheSceneAndTheOverlayAndDrawsFrames() {
        assertNotNull(activity.bmcielo);
        assertNotNull(activity.bmsuelo);
        assertNotNull(activity.bmsuelotext);
        assertNotNull(activity.bmmonte);
        // Robolectric runs no GL thread, so the surface callbacks are called here, on a 320 × 470
        // surface.
        activity.renderer.onSurfaceCreated(rec.gl(), null);
        activity.renderer.onSurfaceChanged(rec.gl(), 320, 470);
        frames(2);
        // sky, ground, pad, twelve mountain faces, three drones and two leg sets, each frame
        assertEquals(40, rec.count("glDrawElements"));
        // the fifteen textured meshes take their picture to GL once
        assertEquals(15, rec.count("glGenTextures"));

        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        MainActivity.mDraw.draw(canvas);
        ShadowCanvas overlay = shadowOf(canvas);
        assertEquals(4, overlay.getTextHistoryCount());
        assertEquals("Reset", overlay.getDrawnTextEvent(0).text);
        assertEquals("Menu", overlay.getDrawnTextEvent(3).text);
        assertEquals(4, overlay.getCirclePaintHistoryCount());
    }

    @Test
    public void keepsTheScreenOnOnlyWhileInFront() {
        // A controller of its own is kept so the test can pause it; the latest wake lock is the
        // one this activity took.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        controller.pause();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
