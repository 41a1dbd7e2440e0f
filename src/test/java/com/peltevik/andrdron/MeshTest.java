/*
 * Draws single meshes through a RecordingGL, with no activity, and checks the GL calls: the place
 * and turn, the texture made once, the buffer sizes and the index counts.
 */
package com.peltevik.andrdron;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Robolectric is needed here for Bitmap.createBitmap.
 */
@RunWith(RobolectricTestRunner.class)
public class MeshTest {

    @Test
    public void texturedMeshIsDrawnAtItsPlaceAndTurnWithItsPicture() {
        SimplePlane plane = new SimplePlane(2f, 3f, 0);
        plane.x = 1f;
        plane.y = 2f;
        plane.z = 3f;
        plane.rx = 90f;
        plane.ry = 45f;
        plane.loadBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        ActivityTestBase.RecordingGL rec = new ActivityTestBase.RecordingGL();
        // Drawn twice, so the single glGenTextures shows the upload happens once. GL10Stub leaves
        // the name 0, which is not -1, so the texture path is still taken.
        plane.draw(rec.gl());
        plane.draw(rec.gl());

        assertEquals(1, rec.count("glGenTextures"));
        assertArrayEquals(new Object[]{1f, 2f, 3f}, rec.calls("glTranslatef").get(0));
        // The first draw's turns come in order, about x and then about y.
        assertArrayEquals(new Object[]{90f, 1f, 0f, 0f}, rec.calls("glRotatef").get(0));
        assertArrayEquals(new Object[]{45f, 0f, 1f, 0f}, rec.calls("glRotatef").get(1));
        assertEquals(GL10.GL_TEXTURE_2D, rec.calls("glEnable").get(0)[0]);
        FloatBuffer vertices = (FloatBuffer) rec.calls("glVertexPointer").get(0)[3];
        // 12 floats make four vertices of three; index 10 is the fourth vertex's y.
        assertEquals(12, vertices.capacity());
        assertEquals(-2f, vertices.get(0), 0f);
        assertEquals(3f, vertices.get(10), 0f);
        FloatBuffer uv = (FloatBuffer) rec.calls("glTexCoordPointer").get(0)[3];
        // Two coordinates for each of the four vertices.
        assertEquals(8, uv.capacity());
        Object[] elements = rec.calls("glDrawElements").get(0);
        assertEquals(GL10.GL_TRIANGLES, elements[0]);
        // Six indices, two triangles.
        assertEquals(6, elements[1]);
    }

    @Test
    public void colouredMeshIsDrawnWithItsColoursAndNoTexture() {
        ActivityTestBase.RecordingGL rec = new ActivityTestBase.RecordingGL();
        new Patas().draw(rec.gl());

        FloatBuffer colours = (FloatBuffer) rec.calls("glColorPointer").get(0)[3];
        // 48 floats, RGBA for each of 12 vertices.
        assertEquals(48, colours.capacity());
        assertEquals(0.46f, colours.get(0), 0f);
        // With no bitmap, draw never calls glEnable.
        assertEquals(0, rec.count("glEnable"));
        // 18 indices, six triangles.
        assertEquals(18, rec.calls("glDrawElements").get(0)[1]);
    }
}
