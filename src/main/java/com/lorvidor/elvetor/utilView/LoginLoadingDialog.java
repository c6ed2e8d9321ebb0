package com.lorvidor.elvetor.utilView;

import com.lorvidor.elvetor.LoginActivity;

public class LoginLoadingDialog {
    private boolean showing;
    private Object onDismissListener;

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        // GEN
    }

    public void dismiss() {
        // GEN
    }

    public LoginLoadingDialog(LoginActivity arg0, int arg1) {
        // GEN
    }

    public void setOnDismissListener(Object onDismissListener) {
        this.onDismissListener = onDismissListener;
    }
}
