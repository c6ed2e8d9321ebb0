package com.lorvidor.elvetor.commonlib;

import android.content.Context;

public class CommonUtil {
    public static Object getUid(Context arg0) {
        return null;
    }

    public static Object getOid(Context arg0) {
        return null;
    }

    public static Object getUserName(Context arg0) {
        return null;
    }

    public static Object getUserIcon(Context arg0) {
        return null;
    }

    public static Object getBindNick(Context arg0) {
        return null;
    }

    public static Object isCanCreateCategory(Context arg0) {
        return null;
    }

    public static Object isCanRealName(Context arg0) {
        return null;
    }

    public static Object isRealName(Context arg0) {
        return null;
    }

    public static Object getCity(Context arg0) {
        return null;
    }

    public static Object getOriginal(Context arg0) {
        return null;
    }

    public static Object getProvince(Context arg0) {
        return null;
    }

    public static Object getSex(Context arg0) {
        return null;
    }

    public static Object getPhone(Context arg0) {
        return null;
    }

    public static boolean isLoggedIn(Context arg0) {
        return false;
    }
}
