package com.lorvidor.elvetor.util;

import com.lorvidor.elvetor.uikit.dialog.OnDismissListener;

import android.content.Context;

public class PopupGuard {
    public static boolean showIfNeeded(Context arg0, OnDismissListener arg1) {
        return false;
    }
}
