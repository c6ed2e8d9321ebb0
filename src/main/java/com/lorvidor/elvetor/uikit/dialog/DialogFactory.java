package com.lorvidor.elvetor.uikit.dialog;

import android.app.FragmentManager;

public class DialogFactory {
    public static SimpleDialog showLoading(FragmentManager arg0) {
        return null; // GEN
    }

    public static SimpleDialog showLoadingDialog(FragmentManager arg0) {
        return null; // GEN
    }
}
