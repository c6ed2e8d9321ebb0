package com.lorvidor.elvetor.uikit.dialog;

import androidx.fragment.app.FragmentManager;

public class LoadingDialogFactory {
    public static SimpleDialog create(FragmentManager arg0) {
        return null; // GEN
    }

    public static SimpleDialog createBuilder(FragmentManager arg0) {
        return null; // GEN
    }

    public static SimpleDialog showLoading(FragmentManager arg0, boolean arg1) {
        return null; // GEN
    }

    public static SimpleDialog show(FragmentManager arg0) {
        return null; // GEN
    }
}
