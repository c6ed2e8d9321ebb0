package com.zalretor.share;

import com.lorvidor.elvetor.uikit.dialog.OnDismissListener;

import com.lorvidor.elvetor.ui.main.tip.BaseUserIncentiveDialog;

public class ShareDialog {
    public void show() {
        // GEN
    }

    public void dismiss() {
        // GEN
    }

    public static ShareDialog builder(Object arg0) {
        return null; // GEN
    }

    public ShareDialog setShareListener(BaseUserIncentiveDialog arg0) {
        return null; // GEN
    }

    public Object setOnDismissListener(OnDismissListener arg0) {
        return null; // GEN
    }

    public interface ShareListener {
    }
}
