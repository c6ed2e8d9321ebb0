package com.lorvidor.elvetor.commonlib;

import android.content.Context;

public class AdUtil {
    private static String defaultName;

    public static String getUserAvatar(Context arg0) {
        return null;
    }

    public static String getUserId(Context arg0) {
        return null;
    }

    public static String getNickName(Context arg0) {
        return null;
    }

    public static String getUserName(Context arg0) {
        return null;
    }

    public static Object getAvatarUrl(Context arg0) {
        return null;
    }

    public static boolean isLogin(Context arg0) {
        return false;
    }

    public static String getUid(Context arg0) {
        return null;
    }

    public static boolean isLoggedIn(Context arg0) {
        return false;
    }

    public static String getRegion(Context arg0) {
        return null;
    }

    public static String getUserIcon(Context arg0) {
        return null;
    }

    public static int getIsOriginal(Context arg0) {
        return 0;
    }

    public static int getUserRole(Context arg0) {
        return 0;
    }

    public static String getProvince(Context arg0) {
        return null;
    }

    public static String getCity(Context arg0) {
        return null;
    }

    public static String getAvatar(Context arg0) {
        return null;
    }

    public static String getDefaultName() {
        return defaultName;
    }
}
