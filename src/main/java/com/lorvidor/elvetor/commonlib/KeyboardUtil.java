package com.lorvidor.elvetor.commonlib;

import android.content.Context;

public class KeyboardUtil {
    public static boolean isShowing(Context arg0) {
        return false;
    }

    public static void hide(Context arg0) {
    }

    public static boolean isSoftInputShown(Context arg0) {
        return false;
    }

    public static void hideSoftInput(Context arg0) {
    }

    public static Context hideKeyboard(Context arg0) {
        return null;
    }

    public static boolean isKeyboardShowing(Context arg0) {
        return false;
    }
}
