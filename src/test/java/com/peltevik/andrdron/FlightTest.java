/*
 * Checks flight through real touch events. A drag sets the speeds, frames move the root Group by
 * speed times frame count, and a release zeroes the speeds. Taps in the corner and edge zones
 * start reset, the menu, auto-back and auto-go. A later release clears both auto modes.
 */
package com.peltevik.andrdron;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sticks and the tap zones, through MainActivity's touch handling and Render's frames. */
@RunWith(RobolectricTestRunner.class)
public class FlightTest extends ActivityTestBase {

    /**
     * Straight-line distance including height, unlike vuelta, whose d is horizontal.
     */
    float distanceFromStart() {
        float dx = root.px - Group.X0, dy = root.py - Group.Y0, dz = root.pz - Group.Z0;
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    @Test
    public void leftStickClimbsAndTurnsUntilReleased() {
        // The knob's rest centre, read before the drag, is where the release must put it back.
        float restX = activity.xc, restY = activity.yc;
        drag(restX, restY, -15f, -20f);
        assertTrue(root.vy > 0f);
        assertTrue(root.rry > 0f);
        frames(10);
        // This holds only if each frame advances by exactly one step of vy.
        assertEquals(Group.Y0 + 10 * root.vy, root.py, 1e-3f);
        // The heading starts at 0, so ten frames give exactly ten steps of rry.
        assertEquals(10 * root.rry, root.ang, 1e-3f);

        touch(MotionEvent.ACTION_UP, restX - 15f, restY - 20f);
        assertEquals(0f, root.vy, 0f);
        assertEquals(0f, root.rry, 0f);
        assertEquals(restX, activity.xc, 0f);
        assertEquals(restY, activity.yc, 0f);
        float py = root.py;
        // With vy at zero, further frames leave the height unchanged.
        frames(5);
        assertEquals(py, root.py, 0f);
    }

    @Test
    public void rightStickFliesForwardUntilReleased() {
        float restX = activity.xc2, restY = activity.yc2;
        drag(restX, restY, 0f, -20f);
        assertTrue(root.v < 0f);
        frames(10);
        // forward, at the start heading, is towards -z
        assertEquals(Group.Z0 + 10 * root.v, root.pz, 1e-3f);

        touch(MotionEvent.ACTION_UP, restX, restY - 20f);
        assertEquals(0f, root.v, 0f);
        assertEquals(restY, activity.yc2, 0f);
    }

    @Test
    public void plainTapTopLeftResetsTheDroneAndDropsOpenLoops() {
        // The tap only sets myreset; the move back happens at the next frame, hence frames(1)
        // before the pose is checked.
        root.px = 50f;
        root.pz = -300f;
        root.ang = 90f;
        activity.inddosactivos = 2;
        tap(5f, 5f);
        // The tap drops open loops at once, not at the next frame.
        assertEquals(0, activity.inddosactivos);
        frames(1);
        assertEquals(0f, distanceFromStart(), 0f);
        assertEquals(0f, root.ang, 0f);
        assertFalse(root.myreset);
    }

    @Test
    public void plainTapOnMenuOpensTheSevenItems() {
        // The menu zone sits at the bottom middle, 5 pixels above the edge.
        tap(activity.xmax / 2, activity.ymax - 5f);
        AlertDialog menu = latestDialog();
        assertTrue(menu.isShowing());
        assertEquals(7, menu.getListView().getAdapter().getCount());
        assertEquals("Samples", menu.getListView().getAdapter().getItem(0));
        assertEquals("Exit", menu.getListView().getAdapter().getItem(6));
    }

    @Test
    public void autoBackFliesToTheStartAndHangsUntilAnyRelease() {
        root.px = 60f;
        root.py = 80f;
        root.pz = -150f;
        tap(activity.xmax / 2, 5f);
        assertTrue(root.autob);
        // From (60, 80, -150) the horizontal gap is about 161.6, about 81 frames at 2 a frame; the
        // 60 of height takes 30. So 150 frames is enough.
        frames(150);
        assertTrue(root.hang);
        assertTrue(distanceFromStart() < Group.CERCA);
        // Once hanging, v and vy are zero, so more frames keep the drone there.
        frames(20);
        assertTrue(distanceFromStart() < Group.CERCA);

        // A tap in the middle of the right half; its release clears auto-back and hang.
        tap(activity.xmax * 3 / 4, activity.ymax / 2);
        assertFalse(root.autob);
        assertFalse(root.hang);
    }

    @Test
    public void autoGoFliesOnWithNoInputUntilAnyRelease() {
        tap(activity.xmax - 5f, 5f);
        assertTrue(root.autogo);
        frames(30);
        float moved = distanceFromStart();
        // At 1 a frame, turning 0.2° a frame, the path is a circle of radius about 286. The
        // distance keeps growing for hundreds of frames, well past 60.
        assertTrue(moved > 0f);
        frames(30);
        assertTrue(distanceFromStart() > moved);

        tap(activity.xmax * 3 / 4, activity.ymax / 2);
        assertFalse(root.autogo);
        // The release zeroes the speed and turn as well as clearing autogo.
        assertEquals(0f, root.v, 0f);
        assertEquals(0f, root.rry, 0f);
    }
}
