package com.lorvidor.elvetor.util;

import android.content.Context;
import com.lorvidor.elvetor.network.login.LoginRsp;

public class UserInfoUtil {
    public static boolean saveLoginInfo(Context arg0, LoginRsp arg1) {
        return false;
    }

    public static void setSex(Context arg0, int arg1) {
    }

    public static boolean isLogin(Context arg0) {
        return false;
    }

    public static String getOpenId(Context arg0) {
        return null;
    }

    public static String getNickname(Context arg0) {
        return null;
    }

    public static String getAvatar(Context arg0) {
        return null;
    }

    public static String getUserId(Context arg0) {
        return null;
    }

    /** The signed-in user's id as the account keeps it. */
    public static String getUid(Context context) {
        return com.lorvidor.elvetor.commonlib.AccountUtils.getUid(context);
    }

    public static Object getCity(Context arg0) {
        return null;
    }

    public static Object getProvince(Context arg0) {
        return null;
    }

    public static boolean isLoggedIn(Context arg0) {
        return false;
    }

    public static String getUserName(Context arg0) {
        return null;
    }

    public static String getUserIcon(Context arg0) {
        return null;
    }
}
