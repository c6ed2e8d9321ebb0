/*
 * Puts plain text on the system clipboard as a labelled clip. It returns false only when there is
 * no context or no clipboard service.
 */
package com.baidu.rm.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Puts text on the clipboard.
 */
public class ClipboardUtils {

    public static boolean copyToClipboard(Context context, String text) {
        if (context == null) {
            return false;
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) {
            return false;
        }
        // Null text is stored as an empty clip, so the old clip is still replaced.
        cm.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        return true;
    }
}
