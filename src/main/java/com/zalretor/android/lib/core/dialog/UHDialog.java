package com.zalretor.android.lib.core.dialog;

import androidx.fragment.app.FragmentManager;

public class UHDialog {
    public static com.zalretor.android.lib.core.dialog.UHDialog init() {
        return null; // GEN
    }

    public void dismiss() {
        // GEN
    }

    public void dismissAllowingStateLoss() {
        // GEN
    }

    public static Object notifyShown() {
        return null; // GEN
    }

    public static UHDialog create() {
        return null; // GEN
    }

    public UHDialog setTheme(int arg0) {
        return null; // GEN
    }

    public UHDialog setLayoutId(int arg0) {
        return null; // GEN
    }

    public UHDialog setShowBottom(boolean arg0) {
        return null; // GEN
    }

    public Object show(FragmentManager arg0) {
        return null; // GEN
    }
}
