package com.lorvidor.elvetor.commonlib;

import android.content.Context;

public class ConnectivityUtil {
    public static boolean isLoggedIn(Context arg0) {
        return false;
    }

    public static Object getAvatarUrl(Context arg0) {
        return null;
    }

    public static String getUid(Context arg0) {
        return null;
    }

    public static Object getUserAvatar(Context arg0) {
        return null;
    }
}
