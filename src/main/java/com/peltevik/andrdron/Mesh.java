/*
 * Holds one shape's geometry in direct, native-order buffers that GL10 reads as client arrays.
 * Subclasses call the protected setters before the first draw. draw switches on the arrays it has,
 * sends a pending bitmap to GL, sets the mesh's own place and turn inside the caller's view
 * matrix, draws the indexed triangles and switches the arrays off again. loadBitmap may come at
 * any time; the upload waits for the next draw on the GL thread.
 */
package com.peltevik.andrdron;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * One shape of the scene: indexed triangles with per-vertex colours or a texture, drawn at its
 * place (x, y, z) and turned by rx about x and ry about y, in degrees.
 */
public class Mesh {
    public float x, y, z;
    public float rx, ry;

    private FloatBuffer verticesBuffer;
    private ShortBuffer indicesBuffer;
    /**
     * A count of indices, not triangles: 6 draws two triangles.
     */
    private int numOfIndices;
    private FloatBuffer colorBuffer;
    private FloatBuffer textureBuffer;
    private Bitmap bitmap;
    // The bitmap is given before any GL context exists, so it goes to GL at the first draw.
    private boolean shouldLoadTexture;
    /**
     * -1 means no texture has been made yet; loadGLTexture replaces it with the name GL gives.
     */
    private int textureId = -1;

    public void draw(GL10 gl) {
        // Counter-clockwise winding marks front faces.
        gl.glFrontFace(GL10.GL_CCW);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, verticesBuffer);
        // With no colour buffer, the colour array stays off and GL's current colour is used.
        if (colorBuffer != null) {
            gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
            gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorBuffer);
        }
        // The flag is cleared at once, so later draws don't make another texture for the same
        // bitmap.
        if (shouldLoadTexture) {
            loadGLTexture(gl);
            shouldLoadTexture = false;
        }
        // A texture is used only with both a name and coordinates; a bitmap without coordinates is
        // uploaded but never shown.
        if (textureId != -1 && textureBuffer != null) {
            gl.glEnable(GL10.GL_TEXTURE_2D);
            gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        }
        gl.glPushMatrix();
        // The matrix is T·Rx·Ry, so vertices turn about y first, then about x, then move to (x, y,
        // z).
        gl.glTranslatef(x, y, z);
        gl.glRotatef(rx, 1, 0, 0);
        gl.glRotatef(ry, 0, 1, 0);
        // Indices are unsigned shorts, so one mesh can address at most 65536 vertices.
        gl.glDrawElements(GL10.GL_TRIANGLES, numOfIndices, GL10.GL_UNSIGNED_SHORT, indicesBuffer);
        gl.glPopMatrix();
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        // The colour array is switched off even when it was never on, so the next mesh never
        // inherits this one's colours.
        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        if (textureId != -1 && textureBuffer != null) {
            gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            gl.glDisable(GL10.GL_TEXTURE_2D);
        }
    }

    protected void setVertices(float[] vertices) {
        verticesBuffer = floatBuffer(vertices);
    }

    protected void setIndices(short[] indices) {
        // Two bytes per index. Native order lets GL read the values as written, and position(0)
        // undoes the advance made by put, so GL reads from the first index.
        ByteBuffer ibb = ByteBuffer.allocateDirect(indices.length * 2);
        ibb.order(ByteOrder.nativeOrder());
        indicesBuffer = ibb.asShortBuffer();
        indicesBuffer.put(indices);
        indicesBuffer.position(0);
        numOfIndices = indices.length;
    }

    protected void setColors(float[] colors) {
        colorBuffer = floatBuffer(colors);
    }

    protected void setTextureCoordinates(float[] textureCoords) {
        textureBuffer = floatBuffer(textureCoords);
    }

    public void loadBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        shouldLoadTexture = true;
    }

    private void loadGLTexture(GL10 gl) {
        int[] textures = new int[1];
        gl.glGenTextures(1, textures, 0);
        textureId = textures[0];
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        // Linear filtering with no mipmaps; REPEAT wrap tiles the picture wherever coordinates
        // pass 1.
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
        // Uploads level 0 with no border, taking the format from the bitmap.
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
    }

    private static FloatBuffer floatBuffer(float[] values) {
        // Four bytes per float: 12 vertex floats take 48 bytes.
        ByteBuffer vbb = ByteBuffer.allocateDirect(values.length * 4);
        vbb.order(ByteOrder.nativeOrder());
        FloatBuffer buffer = vbb.asFloatBuffer();
        buffer.put(values);
        buffer.position(0);
        return buffer;
    }
}
