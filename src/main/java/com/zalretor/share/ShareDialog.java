package com.zalretor.share;

import com.lorvidor.elvetor.uikit.dialog.OnDismissListener;

import com.lorvidor.elvetor.ui.main.tip.BaseUserIncentiveDialog;

public class ShareDialog {
    public void show() {
    }

    public void dismiss() {
    }

    public static ShareDialog builder(Object arg0) {
        return null;
    }

    public ShareDialog setShareListener(BaseUserIncentiveDialog arg0) {
        return null;
    }

    public Object setOnDismissListener(OnDismissListener arg0) {
        return null;
    }

    public interface ShareListener {
    }
}
