package com.zalretor.android.lib.core.dialog;

import androidx.fragment.app.FragmentManager;

public class UHDialog {
    public static com.zalretor.android.lib.core.dialog.UHDialog init() {
        return null;
    }

    public void dismiss() {
    }

    public void dismissAllowingStateLoss() {
    }

    public static Object notifyShown() {
        return null;
    }

    public static UHDialog create() {
        return null;
    }

    public UHDialog setTheme(int arg0) {
        return null;
    }

    public UHDialog setLayoutId(int arg0) {
        return null;
    }

    public UHDialog setShowBottom(boolean arg0) {
        return null;
    }

    public Object show(FragmentManager arg0) {
        return null;
    }
}
