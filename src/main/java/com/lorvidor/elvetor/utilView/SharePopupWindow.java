package com.lorvidor.elvetor.utilView;

import com.lorvidor.elvetor.uikit.dialog.OnDismissListener;

import android.widget.RelativeLayout;

public class SharePopupWindow {
    public void showAtLocation(RelativeLayout arg0, int arg1, int arg2, int arg3) {
    }

    public void dismiss() {
    }

    public Object setOnDismissListener(OnDismissListener arg0) {
        return null;
    }

    public void onWechatClick() {
    }

    public void onMomentClick() {
    }

    public void onQqClick() {
    }
}
