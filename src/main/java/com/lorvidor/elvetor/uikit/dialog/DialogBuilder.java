package com.lorvidor.elvetor.uikit.dialog;

import com.lorvidor.elvetor.uikit.dialog.ConfirmDialog.OnButtonClickListener;

public class DialogBuilder {
    public static Object init() {
        return null; // GEN
    }

    public static DialogBuilder create(String arg0, String arg1, String arg2, String arg3) {
        return null; // GEN
    }

    public Object setOnButtonClickListener(OnButtonClickListener arg0) {
        return null; // GEN
    }
}
