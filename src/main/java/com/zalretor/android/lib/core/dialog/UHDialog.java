package com.zalretor.android.lib.core.dialog;

public class UHDialog {
    public static Object init() {
        return null; // GEN
    }

    public void dismiss() {
        // GEN
    }

    public void dismissAllowingStateLoss() {
        // GEN
    }
}
