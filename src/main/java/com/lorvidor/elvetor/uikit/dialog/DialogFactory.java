package com.lorvidor.elvetor.uikit.dialog;

import androidx.fragment.app.FragmentManager;

public class DialogFactory {
    public static SimpleDialog showLoading(FragmentManager arg0) {
        return null;
    }

    public static SimpleDialog showLoadingDialog(FragmentManager arg0) {
        return null;
    }

    public static DialogFragment create(String arg0, String arg1, String arg2) {
        return null;
    }
}
