package com.lorvidor.elvetor.commonlib;

import android.content.Context;

public interface UserInfoProvider {
    public static boolean isLogin(Context arg0) {
        return false;
    }

    public static String getNickName(Context arg0) {
        return null;
    }

    public static CharSequence getUid(Context arg0) {
        return null;
    }

    public static com.lorvidor.elvetor.commonlib.UserInfoProvider getIcon(Context arg0) {
        return null;
    }

    public static int getIsOriginal(Context arg0) {
        return 0;
    }

    public static int getIsAnchor(Context arg0) {
        return 0;
    }

    public static String getUserId(Context arg0) {
        return null;
    }

    public static String getUserName(Context arg0) {
        return null;
    }

    public static String getAvatarUrl(Context arg0) {
        return null;
    }

    public static Object getUserExtra(Context arg0) {
        return null;
    }

    public static void setIcon(Context arg0, Object arg1) {
    }

    public static void setIsOriginal(Context arg0, int arg1) {
    }

    public static void setCity(Context arg0, Object arg1) {
    }

    public static void setProvince(Context arg0, Object arg1) {
    }

    public static String getAvatar(Context arg0) {
        return null;
    }

    public static String getLocation(Context arg0) {
        return null;
    }
}
