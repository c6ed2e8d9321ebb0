/*
 * Clipboard listener that fires at most once per registration: on the first primary-clip change it
 * unregisters itself, logs the new text in debug builds, and hands its stored context to the
 * manager's preview check.
 */
package com.baidu.haokan.scheme;

import android.content.ClipboardManager;
import android.content.Context;

import com.baidu.fc.devkit.ClipboardHelper;
import com.baidu.rm.utils.LogUtils;

public class ClipboardChangeListener implements ClipboardManager.OnPrimaryClipChangedListener {
    private final DecodeModeManager manager;
    private final ClipboardHelper clipboard;
    private final Context context;
    public ClipboardChangeListener(DecodeModeManager manager, ClipboardHelper clipboard, Context context) {
        this.manager = manager;
        this.clipboard = clipboard;
        this.context = context;
    }

    @Override
    public void onPrimaryClipChanged() {
        // Removing the listener first means the manager's own clipboard clears, which change the
        // clip again, don't re-enter this listener.
        clipboard.removeClipChangedListener(this);
        if (LogUtils.sDebug) {
            LogUtils.d("SchemeUtils", "clipboard onPrimaryClipChanged text=  " + clipboard.getText());
        }
        manager.onClipboardChanged(context);
    }
}
