package com.lorvidor.elvetor.utilView;

import com.lorvidor.elvetor.uikit.dialog.OnDismissListener;

import android.widget.RelativeLayout;

public class SharePopupWindow {
    public void showAtLocation(RelativeLayout arg0, int arg1, int arg2, int arg3) {
        // GEN
    }

    public void dismiss() {
        // GEN
    }

    public Object setOnDismissListener(OnDismissListener arg0) {
        return null; // GEN
    }

    public void onWechatClick() {
        // GEN hook
    }

    public void onMomentClick() {
        // GEN hook
    }

    public void onQqClick() {
        // GEN hook
    }
}
