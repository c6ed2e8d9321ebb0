package com.lorvidor.elvetor.utilView;

import androidx.fragment.app.FragmentActivity;

import android.widget.FrameLayout;

public class MinePopupWindow {
    private Object onDismissListener;

    public MinePopupWindow(FragmentActivity arg0, FrameLayout arg1) {
        // GEN
    }

    public void setOnDismissListener(Object onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void show() {
        // GEN
    }
}
