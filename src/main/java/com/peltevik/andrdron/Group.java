/*
 * Flies the drone and draws the scene from its pose. Once a frame, draw applies a pending reset,
 * then auto-back, then auto-go. It advances heading, height and position by the speeds times
 * pasos, counts down a macro wait and draws each mesh under the inverse of the pose. MainActivity
 * sets the speeds and flags that draw reads, and is called back when a wait ends.
 */
package com.peltevik.andrdron;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * The root of the scene and the drone's flight. The scene is seen from the drone, so the drone's
 * pose (px, py, pz and heading ang, in degrees about y) is the view of every mesh.
 */
public class Group {
    // Start pose: above the ground, facing -z, with the landing pad ("cartel") and the parked
    // drone ahead.
    static final float X0 = 0f, Y0 = 20f, Z0 = 0f;
    // Auto-back flies at most this far a frame, and counts as there within this distance.
    static final float VBACK = 2f, CERCA = 1f;
    // Auto-go flies forward at this speed, turning this many degrees a frame.
    static final float VGO = -1f, ANGGO = 0.2f;

    private final List<Mesh> meshes = new ArrayList<>();
    float px, py, pz, ang;
    // v is the forward speed, negative for forward as the right stick stores it; vy climbs and
    // rry turns, in degrees a frame.
    float v, vy, rry;
    // Frames left of a macro's "wait=".
    int wcont;
    /**
     * myreset is used up by the next draw; autob and autogo stay on until cleared elsewhere; hang
     * is only ever set here, by vuelta.
     */
    boolean myreset, autob, autogo, hang;

    public void add(Mesh m) {
        meshes.add(m);
    }

    public void mreset() {
        px = X0;
        py = Y0;
        pz = Z0;
        ang = 0f;
    }

    /**
     * Moves the drone by pasos frames of its speeds, then draws every mesh seen from it.
     */
    public void draw(GL10 gl, int pasos) {
        if (myreset) {
            mreset();
            myreset = false;
        }
        if (autob) {
            vuelta();
        }
        // autogo is applied after vuelta, so with both on it overwrites auto-back's speed and turn
        // every frame, and stick speeds have no effect either.
        if (autogo) {
            v = VGO;
            rry = ANGGO;
        }
        // Each value moves in a straight step scaled by pasos: with v = -1, ang = 90 and pasos =
        // 2, px falls by 2 and pz stays put.
        ang += rry * pasos;
        py += vy * pasos;
        double rad = Math.toRadians(ang);
        px += v * Math.sin(rad) * pasos;
        pz += v * Math.cos(rad) * pasos;
        // wcont counts draws, not pasos; vuelve is called once, on the step from 1 to 0.
        if (wcont > 0) {
            wcont--;
            if (wcont == 0) {
                MainActivity.mDraw.vuelve();
            }
        }
        gl.glPushMatrix();
        // GL applies the translate to vertices first, then the turn, so the world is moved to the
        // drone and then turned by its heading.
        gl.glRotatef(-ang, 0, 1, 0);
        gl.glTranslatef(-px, -py, -pz);
        for (Mesh m : meshes) {
            m.draw(gl);
        }
        gl.glPopMatrix();
    }

    /**
     * Auto-back: faces the start point and flies to it; once there, hangs with no speed.
     */
    private void vuelta() {
        // d is horizontal only; height is closed separately through vy.
        float dx = X0 - px, dy = Y0 - py, dz = Z0 - pz;
        float d = (float) Math.sqrt(dx * dx + dz * dz);
        if (d < CERCA && Math.abs(dy) < CERCA) {
            hang = true;
            v = 0f;
            vy = 0f;
            return;
        }
        // Once within CERCA horizontally the heading is left alone, so it doesn't swing about as d
        // nears zero.
        if (d >= CERCA) {
            // The heading makes the forward move, v·(sin, cos) with v negative, point at the
            // start: from (0, -10) it is ±180°, and v = -2 then adds 2 to pz.
            ang = (float) Math.toDegrees(Math.atan2(-dx, -dz));
        }
        // The speed is capped at VBACK; a d of 0.5 gives v = -0.5, which reaches the start in one
        // step.
        v = -Math.min(d, VBACK);
        // dy is clamped to [-2, 2]: 60 below the start climbs at 2 a step.
        vy = Math.max(-VBACK, Math.min(dy, VBACK));
    }
}
