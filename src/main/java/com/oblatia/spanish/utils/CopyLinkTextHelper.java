/*
 * Each getInstance call makes a new helper that holds the application context, so keeping a helper
 * does not keep an activity alive.
 */
package com.oblatia.spanish.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/** Puts a text on the system clipboard. */
public class CopyLinkTextHelper {

    private final Context context;

    private CopyLinkTextHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static CopyLinkTextHelper getInstance(Context context) {
        return new CopyLinkTextHelper(context);
    }

    public void copyText(String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // If no clipboard service is returned, the text is simply not copied.
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
