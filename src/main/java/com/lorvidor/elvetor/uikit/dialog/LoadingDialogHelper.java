package com.lorvidor.elvetor.uikit.dialog;

import androidx.fragment.app.FragmentManager;

public class LoadingDialogHelper {
    public static UHDialog create(FragmentManager arg0) {
        return null; // GEN
    }
}
