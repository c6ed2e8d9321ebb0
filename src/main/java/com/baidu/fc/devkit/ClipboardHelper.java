/*
 * Lazily creates one process-wide helper around the system ClipboardManager, looked up through the
 * application context. Text is written as a plain-text clip and read back from the first item of
 * the primary clip, while clip-change listeners pass straight through. When the manager is null,
 * every call does nothing or returns null.
 */
package com.baidu.fc.devkit;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Reads and writes the plain-text primary clip.
 */
public class ClipboardHelper {
    /**
     * volatile, so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile ClipboardHelper sInstance;
    private final ClipboardManager manager;

    private ClipboardHelper(Context context) {
        manager = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static ClipboardHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ClipboardHelper.class) {
                // Only the first caller's context is used; contexts passed later are ignored.
                if (sInstance == null) {
                    sInstance = new ClipboardHelper(context);
                }
            }
        }
        return sInstance;
    }

    public static ClipboardHelper getClipboard(Context context) {
        return getInstance(context);
    }

    /**
     * A null text clears the clip.
     */
    public void setText(CharSequence text) {
        if (manager == null) {
            return;
        }
        if (text == null) {
            // A null text becomes an empty plain-text clip, which replaces whatever was copied
            // before.
            text = "";
        }
        manager.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    public void addClipChangedListener(ClipboardManager.OnPrimaryClipChangedListener listener) {
        if (manager != null) {
            manager.addPrimaryClipChangedListener(listener);
        }
    }

    public void removeClipChangedListener(ClipboardManager.OnPrimaryClipChangedListener listener) {
        if (manager != null) {
            manager.removePrimaryClipChangedListener(listener);
        }
    }

    public CharSequence getText() {
        if (manager == null || !manager.hasPrimaryClip()) {
            return null;
        }
        ClipData clip = manager.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return null;
        }
        // Only the first item is read, and its getText is null when that item holds no text.
        return clip.getItemAt(0).getText();
    }
}
