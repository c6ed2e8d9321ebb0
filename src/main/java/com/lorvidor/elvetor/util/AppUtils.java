package com.lorvidor.elvetor.util;

import android.content.Context;

public class AppUtils {
    public static String getRomType(Context arg0) {
        return null;
    }

    public static boolean isAppForeground(Context arg0) {
        return false;
    }

    public static boolean isProcessAlive(Context arg0) {
        return false;
    }
}
