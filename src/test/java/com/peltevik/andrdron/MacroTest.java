/*
 * Drives the seven menu items by position: samples, editor, open, save, help, about and exit. It
 * also runs macros whose lines set Parsea's variables and the root Group's speeds and flags. A
 * wait line parks the run until frames count it down and Group calls back to go on.
 * MainActivity.flagocupado shows whether a run is still busy.
 */
package com.peltevik.andrdron;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The menu's macro, file, help, about and exit items, and the macro run, through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MacroTest extends ActivityTestBase {

    EditText editor(AlertDialog dialog) {
        return dialog.findViewById(R.id.editTextmacros);
    }

    /** Runs a macro text as the editor's OK does. */
    void run(String text) {
        // Starts the run straight away, with no editor dialog; lines apply until a wait, an error
        // or the end.
        activity.fmac.metext = text;
        activity.arrancametext();
    }

    @Test
    public void sampleOpensInTheEditorAndItsRunWaitsThenGoesOn() {
        menu(0);
        AlertDialog samples = latestDialog();
        assertEquals(5, samples.getListView().getAdapter().getCount());
        // OK with no entry picked opens the first sample in the editor.
        clickOk(samples);
        AlertDialog editor = latestDialog();
        assertEquals("speedh=0.5\nwait=200\nspeedh=0\nspeed=2.0", editor(editor).getText().toString());
        clickOk(editor);
        assertEquals(0.5f, root.vy, 0f);
        // Lines before the wait have already taken effect; the wait leaves 200 frames to count.
        assertEquals(200, root.wcont);
        // 199 frames leave wcont at 1; the 200th reaches 0, and the rest runs: speedh=0, then
        // speed=2.0 stored as v = -2.
        frames(199);
        assertEquals(0.5f, root.vy, 0f);
        frames(1);
        assertEquals(0f, root.vy, 0f);
        assertEquals(-2f, root.v, 0f);
        assertFalse(MainActivity.flagocupado);
        // OK kept the text, so the editor opens with it at the next start
        assertEquals(editor(editor).getText().toString(), new Fmacros(activity).metext);
    }

    @Test
    public void editorOkRunsACorrectedMacroAfterATypo() {
        menu(1);
        AlertDialog editor = latestDialog();
        editor(editor).setText("speedh=2#");
        clickOk(editor);
        // The typo gives error code 1; the second run still sets vy, so the first run's error
        // doesn't block it.
        assertEquals(1, activity.mpar.nerror);
        menu(1);
        editor = latestDialog();
        editor(editor).setText("speedh=0.5");
        clickOk(editor);
        assertEquals(0.5f, root.vy, 0f);
    }

    @Test
    public void savedMacroIsListedAndOpensInTheEditor() {
        activity.fmac.metext = "speedh=1\nang=2";
        menu(3);
        AlertDialog ask = latestDialog();
        ((EditText) shadowOf(ask).getView()).setText("vuelo");
        clickOk(ask);
        assertTrue(new File(activity.getFilesDir(), "vuelo.txt").exists());

        // With metext cleared, the editor's text after opening can only come from the file.
        activity.fmac.metext = null;
        menu(2);
        AlertDialog list = latestDialog();
        assertEquals(1, list.getListView().getAdapter().getCount());
        assertEquals("vuelo.txt", list.getListView().getAdapter().getItem(0));
        shadowOf(list).clickOnItem(0);
        assertEquals("speedh=1\nang=2", editor(latestDialog()).getText().toString());
    }

    @Test
    public void saveWithNoMacroAndOpenWithNoFileDoNothing() {
        assertNull(activity.fmac.metext);
        // With no macro, save shows no dialog; with no .txt file, open shows none; a null latest
        // dialog proves neither showed.
        activity.mydialogguardarmacros();
        activity.mydialogabrirmacros();
        assertNull(latestDialog());
    }

    @Test
    public void helpAboutAndExit() {
        menu(4);
        assertEquals(activity.getString(R.string.help00), shadowOf(latestDialog()).getMessage());
        menu(5);
        assertEquals("AndrDron Version 1.4", shadowOf(latestDialog()).getTitle());
        menu(6);
        // Exit finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachSampleRunsToItsEnd() {
        String[] lastLines = {"speed=2.0", "ang=1.0", "autob", "autob", "autob"};
        for (int i = 0; i < 5; i++) {
            // Samples three to five end by switching auto-back on, and nothing switches it off, so
            // it is cleared before each sample.
            root.autob = false;
            menu(0);
            AlertDialog samples = latestDialog();
            // Picks sample i before OK opens it in the editor.
            shadowOf(samples).clickOnItem(i);
            clickOk(samples);
            AlertDialog editor = latestDialog();
            String text = editor(editor).getText().toString();
            assertTrue(text.endsWith(lastLines[i]));
            clickOk(editor);
            // Runs frames until the run ends, up to 3000; a sample still busy after that fails the
            // check below.
            for (int f = 0; f < 3000 && MainActivity.flagocupado; f++) {
                frames(1);
            }
            assertFalse("sample " + (i + 1), MainActivity.flagocupado);
        }
        // sample 5 flies its last pass at u = 2.75, then auto-back
        assertEquals(3.0, Parsea.upar, 1e-9);
        assertEquals(-2.75f, root.v, 1e-6f);
        assertTrue(root.autob);
    }

    @Test
    public void linesArePaddedAndReadWhateverTheirCase() {
        // "u=3" alone is too short for mpars, which never reads a formula's last two characters
        run("U=3\nv=u+1\nSPEEDH=v\nSpeed=1\nang=-2");
        // upar and vpar are static, so they keep the run's values. Keywords and variables are read
        // whatever their case: v = 3 + 1 = 4, SPEEDH sets vy to 4, Speed=1 sets v to -1 and ang=-2
        // sets rry to -2.
        assertEquals(3.0, Parsea.upar, 0);
        assertEquals(4.0, Parsea.vpar, 0);
        assertEquals(4f, root.vy, 0f);
        assertEquals(-1f, root.v, 0f);
        assertEquals(-2f, root.rry, 0f);
        assertFalse(MainActivity.flagocupado);
    }

    @Test
    public void nestedDoLoopsRepeatTheirLines() {
        // The inner loop adds 1 twice and the outer adds 10, so each outer pass adds 12; three
        // passes give 36.
        run("u=0\ndo 3\ndo 2\nu=u+1\nenddo\nu=u+10\nenddo\nspeedh=u");
        assertEquals(36f, root.vy, 0f);
        assertEquals(0, activity.inddosactivos);
        // a new run, while a loop of the last one waits, starts with no loop open
        for (int i = 0; i < 11; i++) {
            // Each run opens one loop and then waits; eleven runs leave a count of 1, not 11.
            run("do 2\nwait=100");
        }
        assertEquals(1, activity.inddosactivos);
    }

    @Test
    public void enddoWithNoDoAndUnknownLinesStopTheRun() {
        // enddo with no open do stops the run before speedh=1.
        run("enddo\nspeedh=1");
        assertEquals(0f, root.vy, 0f);
        run("fly\nspeedh=1");
        assertEquals(0f, root.vy, 0f);
        // The unknown line leaves the run marked busy.
        assertTrue(MainActivity.flagocupado);
    }

    @Test
    public void commentLinesAreSkippedAndResetAndModesAreSet() {
        run("// climb\nspeedh=1\nreset\nautog\nautob\n// end");
        assertEquals(1f, root.vy, 0f);
        assertTrue(root.myreset);
        assertTrue(root.autogo);
        assertTrue(root.autob);
        // The run ends with its line index back at 0; reset only sets myreset, which waits for the
        // next frame.
        assertEquals(0, activity.indiceejecuta);
    }
}
