/*
 * Keeps a dialog's cancel-on-outside-touch and cancelable flags and exposes its window, with
 * protected hooks for the confirm and cancel clicks, the content layout and start that subclasses
 * can override. In this base class the constructors, hooks and dismiss do nothing, and
 * getContentView returns 0.
 */
package com.lorvidor.elvetor.utilView;

import android.content.Context;
import android.view.Window;

public class BaseConfirmDialog {
    private boolean canceledOnTouchOutside;
    private boolean cancelable;
    private Window window;

    public BaseConfirmDialog(Object context, boolean arg1) {
    }

    public BaseConfirmDialog(Context context, boolean arg1) {
    }

    protected void confirmClick() {
    }

    protected void cancelClick() {
    }

    protected int getContentView() {
        return 0;
    }

    protected void onStart() {
    }

    public void dismiss() {
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public Window getWindow() {
        return window;
    }
}
