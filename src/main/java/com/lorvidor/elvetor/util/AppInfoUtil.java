package com.lorvidor.elvetor.util;

import android.content.Context;

public class AppInfoUtil {
    private static Object osVersion;

    public static Context getAppName(Context arg0) {
        return null; // GEN
    }

    public Object getDeviceId(Context arg0) {
        return null; // GEN
    }

    public static Object getOsVersion() {
        return osVersion;
    }

    public static Object getVersionCode(Context arg0) {
        return null; // GEN
    }

    public static String getVersionName(Context arg0) {
        return null; // GEN
    }

    public static int getNetworkState(Context arg0) {
        return 0; // GEN
    }

    public static int getNetworkType(Context arg0) {
        return 0; // GEN
    }

    public static Object getWatermark(Context arg0) {
        return null; // GEN
    }

    public static Context getWatermarkText(Context arg0) {
        return null; // GEN
    }

    public static String getChannel(Context arg0) {
        return null; // GEN
    }

    public static String getSlogan(Context arg0) {
        return null; // GEN
    }
}
