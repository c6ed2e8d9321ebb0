package com.lorvidor.elvetor.uikit.dialog;

import androidx.fragment.app.FragmentManager;

public class ToastDialog {
    public static Object with(FragmentManager arg0) {
        return null; // GEN
    }

    public static ToastDialog builder(FragmentManager arg0) {
        return null; // GEN
    }

    public void dismissAllowingStateLoss() {
        // GEN
    }

    public ToastDialog title(String arg0) {
        return null; // GEN
    }

    public Object subtitle(String arg0) {
        return null; // GEN
    }
}
