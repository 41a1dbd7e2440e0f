/*
 * Keeps the macro text in the private "macros" preferences under "metext", splits it into the
 * lines a run reads, and writes and lists the app's private .txt macro files. The constructor
 * loads the last kept text, and guardamacros keeps the current one for the next start.
 * pasametextamamacros needs metext set first. saveFile, listafiles and readFile work on the files
 * that the open and save dialogs show.
 */
package com.peltevik.andrdron;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The macro text, its lines as ejecuta reads them, and the macro files saved in the app's
 * private storage.
 */
public class Fmacros {
    String metext;
    /**
     * Both are set only by pasametextamamacros, so num_macros always equals mamacros.size() after
     * that call.
     */
    List<String> mamacros = new ArrayList<>();
    int num_macros;
    List<String> fitem = new ArrayList<>();
    private final SharedPreferences prefs;

    public Fmacros(Context context) {
        prefs = context.getSharedPreferences("macros", Context.MODE_PRIVATE);
        // The last macro kept by guardamacros, or null when none was kept.
        metext = prefs.getString("metext", null);
    }

    /**
     * apply writes in the background; putting a null text removes the key, so the next constructor
     * reads null again.
     */
    public void guardamacros() {
        prefs.edit().putString("metext", metext).apply();
    }

    public void pasametextamamacros() {
        // metext must not be null here. split drops trailing empty lines, so "speedh=1\nang=2\n\n"
        // gives num_macros 2, and an empty text gives one empty line.
        mamacros = Arrays.asList(metext.split("\n"));
        num_macros = mamacros.size();
    }

    public void saveFile(Context context, String text, String fileName) {
        // MODE_PRIVATE replaces any file of that name; a failed write is ignored, leaving no sign
        // of the failure.
        try (OutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
        }
    }

    public void listafiles(Context context) {
        // A fresh list each call, so names from an earlier listing never repeat; only names ending
        // in ".txt" are kept.
        fitem = new ArrayList<>();
        for (String name : context.fileList()) {
            if (name.endsWith(".txt")) {
                fitem.add(name);
            }
        }
    }

    public static String readFile(Context context, String fileName) {
        try (InputStream in = context.openFileInput(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            // A missing file also lands here, as FileNotFoundException, so callers get null for
            // it.
            return null;
        }
    }
}
