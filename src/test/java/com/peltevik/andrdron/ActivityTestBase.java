/*
 * Gives each test a MainActivity built by Robolectric through create, start and resume, plus its
 * renderer's root Group. Helpers feed frames through a RecordingGL, send touches to the activity
 * and drive its dialogs. After each action the main looper is idled so that posted work and shown
 * dialogs are in place. The @Before method runs before every test, so each test starts from a
 * newly built activity.
 */
package com.peltevik.andrdron;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.MotionEvent;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/** MainActivity as Android starts it, with frames run through its Render and the GL10 stand-in. */
abstract class ActivityTestBase {
    MainActivity activity;
    Group root;
    /**
     * One recorder per test instance; its log grows across every frame and mesh draw of a test, so
     * counts are totals.
     */
    final RecordingGL rec = new RecordingGL();

    @Before
    public void startActivity() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The same object the renderer draws, so fields a test sets on root are what the next
        // frame reads.
        root = activity.renderer.root;
    }

    void frames(int n) {
        for (int i = 0; i < n; i++) {
            // Each frame gets a new proxy, but all of them log into rec's shared lists.
            activity.renderer.onDrawFrame(rec.gl());
        }
    }

    void touch(int action, float x, float y) {
        // Down and event times are 0 and the meta state is none; the event goes through the
        // activity's full touch dispatch.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** Drags from (x, y) by (dx, dy) in small moves, so the knob follows the finger; no release. */
    void drag(float x, float y, float dx, float dy) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        // Ten equal moves, the last at exactly (x + dx, y + dy): a dx of -15 steps by -1.5.
        for (int i = 1; i <= 10; i++) {
            touch(MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10);
        }
    }

    AlertDialog latestDialog() {
        // Idling first lets a dialog posted by the last action show; with none shown, the result
        // is null.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Opens the menu and picks an item. */
    void menu(int item) {
        activity.mymenustart0();
        // Picks the list entry at that position, then idles so its handler's work is done.
        shadowOf(latestDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    void clickOk(AlertDialog dialog) {
        // The positive button's click is run, then the looper is idled so anything it posts takes
        // effect before the test checks.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The GL10 stand-in, keeping each call's name and arguments. */
    static class RecordingGL extends GL10Stub {
        final List<String> names = new ArrayList<>();
        final List<Object[]> args = new ArrayList<>();

        @Override
        public Object invoke(Object proxy, Method method, Object[] a) {
            // The call is logged before delegating, so results are still the ones GL10Stub gives.
            names.add(method.getName());
            // For a method with no parameters, reflection passes null, so an entry may be null.
            args.add(a);
            return super.invoke(proxy, method, a);
        }

        int count(String name) {
            int n = 0;
            for (String s : names) {
                if (s.equals(name)) {
                    n++;
                }
            }
            return n;
        }

        /** The arguments of each call of that name, in order. */
        List<Object[]> calls(String name) {
            // names and args stay index-aligned because invoke always appends to both.
            List<Object[]> found = new ArrayList<>();
            for (int i = 0; i < names.size(); i++) {
                if (names.get(i).equals(name)) {
                    found.add(args.get(i));
                }
            }
            return found;
        }
    }
}
