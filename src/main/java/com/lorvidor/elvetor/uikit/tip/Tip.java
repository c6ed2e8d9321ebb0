package com.lorvidor.elvetor.uikit.tip;

import android.content.Context;

/**
 * One tip of the main screen's queue. The manager shows the first tip whose canShow holds; a
 * shown tip stays current until it is dismissed. A tip whose content the code does not name
 * never asks to show.
 */
public abstract class Tip {
    private boolean showing;

    public boolean canShow(Context context) {
        return false;
    }

    protected void onShow(Context context) {
    }

    protected void onDismiss() {
    }

    final void show(Context context) {
        showing = true;
        onShow(context);
    }

    final void dismiss() {
        if (showing) {
            showing = false;
            onDismiss();
        }
    }

    public boolean isShowing() {
        return showing;
    }
}
