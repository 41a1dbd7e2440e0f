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
    public void onSurfaceCreated(GL10 GL, EGLConfig EGLConfig) {
        GL.glClearColor(0.0f, 0.0f, 0.0f, 0.5f);
        GL.glClearDepthf(1.0f);
        // GL_DEPTH_TEST, GL_LEQUAL, GL_PERSPECTIVE_CORRECTION_HINT / GL_NICEST
        GL.glEnable(2929);
        GL.glDepthFunc(515);
        GL.glHint(3152, 4354);
    }

    @Override
    public void onDrawFrame(GL10 GL) {
        // GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT
        GL.glClear(16640);
        // Set after the clear, so it colours the next frame's clear. The very first frame still
        // clears to the black set in onSurfaceCreated.
        GL.glClearColor(0.87f, 0.87f, 0.92f, 1.0f);
        // Resets the modelview matrix each frame so node transforms do not pile up across frames.
        GL.glLoadIdentity();
        this.root.draw(GL, 1);
    }

    @Override
    public void onSurfaceChanged(GL10 GL, int width, int height) {
        GL.glViewport(0, 0, width, height);
        // GL_PROJECTION
        GL.glMatrixMode(5889);
        GL.glLoadIdentity();
        GLU.gluPerspective(GL, 90.0f, (float) width / height, 0.1f, 2000.0f);
        // GL_MODELVIEW
        GL.glMatrixMode(5888);
        GL.glLoadIdentity();
    }

    public void addMesh(Mesh m) {
        this.root.add(m);
    }
}
