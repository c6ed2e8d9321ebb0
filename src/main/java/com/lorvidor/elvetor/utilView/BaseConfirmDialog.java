package com.lorvidor.elvetor.utilView;

import android.content.Context;
import android.view.Window;

public class BaseConfirmDialog {
    private boolean canceledOnTouchOutside;
    private boolean cancelable;
    private Window window;

    public BaseConfirmDialog(Object arg0, boolean arg1) {
        // GEN
    }

    public BaseConfirmDialog(Context arg0, boolean arg1) {
        // GEN
    }

    protected void confirmClick() {
        // GEN hook
    }

    protected void cancelClick() {
        // GEN hook
    }

    protected int getContentView() {
        return 0; // GEN hook
    }

    protected void onStart() {
        // GEN hook
    }

    public void dismiss() {
        // GEN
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
