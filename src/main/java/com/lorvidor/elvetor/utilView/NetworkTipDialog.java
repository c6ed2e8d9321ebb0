package com.lorvidor.elvetor.utilView;

import com.lorvidor.elvetor.uikit.dialog.OnDismissListener;

import android.content.Context;

public class NetworkTipDialog {
    private boolean showing;

    public boolean isShowing() {
        return showing;
    }

    public NetworkTipDialog(Context arg0) {
    }

    public Object setOnDismissListener(OnDismissListener arg0) {
        return null;
    }

    public void show() {
    }

    public void dismiss() {
    }
}
