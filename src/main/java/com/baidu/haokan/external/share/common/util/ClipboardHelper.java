/*
 * Wraps the system clipboard service as one process-wide instance, reading the text of the first
 * clip item and writing plain-text clips.
 */
package com.baidu.haokan.external.share.common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * The system clipboard's plain text.
 */
public class ClipboardHelper {
    private static ClipboardHelper instance;

    private final ClipboardManager manager;

    /**
     * The manager may be null; getText then returns null and setText does nothing.
     */
    private ClipboardHelper(Context context) {
        manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static synchronized ClipboardHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is kept instead of the caller's, so the singleton holds no
            // activity.
            instance = new ClipboardHelper(context.getApplicationContext());
        }
        return instance;
    }

    public static ClipboardHelper getClipboard(Context context) {
        return getInstance(context);
    }

    public CharSequence getText() {
        if (manager == null || !manager.hasPrimaryClip()) {
            return null;
        }
        ClipData clip = manager.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return null;
        }
        // Only the first item is read; its getText is null for a clip that holds a uri or an
        // intent rather than text.
        return clip.getItemAt(0).getText();
    }

    public void setText(CharSequence text) {
        if (manager != null) {
            // Replaces whatever clip was there; "text" is only the clip's label.
            manager.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
