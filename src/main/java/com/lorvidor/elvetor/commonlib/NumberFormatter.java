package com.lorvidor.elvetor.commonlib;

import android.content.Context;

public class NumberFormatter {
    public static String format(int arg0) {
        return null; // GEN
    }

    public static String format(long arg0) {
        return null; // GEN
    }

    public static String formatCount(int arg0) {
        return null; // GEN
    }

    public static Object formatTime(long arg0) {
        return null; // GEN
    }

    public static boolean isLatestVersion(Context arg0, String arg1, String arg2) {
        return false; // GEN
    }
}
