package com.lorvidor.elvetor.commonlib;

import android.content.Context;

public class PreferenceUtils {
    public static String getValue(Context arg0, String arg1) {
        return null;
    }

    public static void setValue(Context arg0, String arg1, String arg2) {
    }

    public static String getString(Context arg0, String arg1, String arg2) {
        return null;
    }

    public static void putString(Context arg0, String arg1, String arg2, String arg3) {
    }
}
