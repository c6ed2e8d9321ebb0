package com.baidu.swan.apps.res.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import com.baidu.swan.apps.res.widget.ImmersionHelper;

/**
 * Dialog that applies the immersion settings when it is shown.
 */
public class SwanDialog extends Dialog {
    public boolean fullScreenEnabled = ImmersionHelper.enableImmersion;

    /**
     * Instantiates a new Custom dialog.
     *
     * @param context the context
     * @param theme   the theme
     */
    public SwanDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setFullScreen(boolean fullScreen) {
        // The global immersion switch wins: setFullScreen(true) has no effect when immersion is
        // off.
        fullScreenEnabled = ImmersionHelper.enableImmersion && fullScreen;
    }

    @Override
    public void show() {
        if (fullScreenEnabled) {
            ImmersionHelper.applyImmersion(SwanDialog.this);
        }
        final boolean needHidden = ImmersionHelper.needNotFocusable(SwanDialog.this);

        // keep the window unfocusable while showing so the system bars stay hidden
        if (needHidden) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        super.show();
        if (needHidden) {
            // Cleared right after showing so the dialog can take focus again for input.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }
}
