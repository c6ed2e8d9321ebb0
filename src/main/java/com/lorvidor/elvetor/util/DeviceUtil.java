package com.lorvidor.elvetor.util;

import android.content.Context;

public class DeviceUtil {
    public static Object getLoginSuccessTip(Context arg0) {
        return null; // GEN
    }

    public static Object getLoginFailTip(Context arg0) {
        return null; // GEN
    }

    public static Object getLoginTip(Context arg0) {
        return null; // GEN
    }

    public static Object getScreenWidth(Context arg0) {
        return null; // GEN
    }

    public static int getScreenHeight(Context arg0) {
        return 0; // GEN
    }

    public static int getEffectivePlaySeconds(Context arg0) {
        return 0; // GEN
    }

    public static int getCommentLoopMode(Context arg0) {
        return 0; // GEN
    }

    public static int getCommentLoopLimit(Context arg0) {
        return 0; // GEN
    }

    public static String getAbGroupId(Context arg0) {
        return null; // GEN
    }

    public static Context getDeviceName(Context arg0) {
        return null; // GEN
    }

    public static Context getDeviceModel(Context arg0) {
        return null; // GEN
    }

    public static Object getDeviceInfo(Object arg0) {
        return null; // GEN
    }
}
