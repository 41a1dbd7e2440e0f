/*
 * Draws the meshes of one root Group with OpenGL ES 1.0: depth testing is set on surface creation,
 * projection on each resize, and each frame starts from an identity modelview.
 */
package com.peltevik.andrdron;

import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Render implements GLSurfaceView.Renderer {
    public final Group root = new Group();

    public Render() {
        this.root.mreset();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        gl.glClearColor(0.0f, 0.0f, 0.0f, 0.5f);
        gl.glClearDepthf(1.0f);
        gl.glEnable(GL10.GL_DEPTH_TEST);
        gl.glDepthFunc(GL10.GL_LEQUAL);
        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        // Sets the colour for the next frame's glClear; this frame was already cleared with the
        // previous colour, which is black on the first frame.
        gl.glClearColor(0.87f, 0.87f, 0.92f, 1.0f);
        gl.glLoadIdentity();
        this.root.draw(gl, 1);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        gl.glViewport(0, 0, width, height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // The vertical field of view is 90 degrees, and geometry nearer than 0.1 or farther than
        // 2000 is clipped.
        GLU.gluPerspective(gl, 90.0f, (float) width / height, 0.1f, 2000.0f);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
    }

    public void addMesh(Mesh m) {
        this.root.add(m);
    }
}
