package com.lorvidor.elvetor.commonlib;

import android.content.Context;

public class PrefUtils {
    public static Object getLastCheckTime(Context arg0) {
        return null;
    }

    public static void saveLastCheckTime(Context arg0, String arg1) {
    }

    public static void putInt(Context arg0, String arg1, String arg2, int arg3) {
    }

    public static int getInt(Context arg0, String arg1, String arg2, int arg3) {
        return 0;
    }

    public static Object getAudioTipFlag(Context arg0) {
        return null;
    }

    public static void setAudioTipFlag(Context arg0, String arg1) {
    }

    public static void setPermissionGranted(Context arg0, boolean arg1) {
    }

    public static String getString(Context arg0, String arg1) {
        return null;
    }

    public static void putString(Context arg0, String arg1, String arg2) {
    }

    public static String getString(Context arg0, String arg1, Object arg2) {
        return null;
    }

    public static Object putString(Context arg0, String arg1, Object arg2, String arg3) {
        return null;
    }

    public static void saveFeedConfig(Context arg0, Object arg1) {
    }
}
