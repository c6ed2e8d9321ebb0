package com.lorvidor.elvetor.util;

import android.content.Context;

import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.LoginRsp;

/**
 * The signed-in user as the shell's screens read it: the account that AccountUtils keeps.
 */
public class UserInfoUtil {
    /** Stores the account of a login reply; false when the reply names no user. */
    public static boolean saveLoginInfo(Context context, LoginRsp rsp) {
        if (rsp == null || rsp.getUid() == 0) {
            return false;
        }
        AccountUtils.saveLogin(context, rsp);
        return true;
    }

    public static void setSex(Context context, int sex) {
        AccountUtils.saveSex(context, sex);
    }

    public static boolean isLogin(Context context) {
        return AccountUtils.isLogin(context);
    }

    public static boolean isLoggedIn(Context context) {
        return AccountUtils.isLogin(context);
    }

    public static String getOpenId(Context context) {
        return AccountUtils.getOpenId(context);
    }

    public static String getNickname(Context context) {
        return AccountUtils.getNickName(context);
    }

    public static String getUserName(Context context) {
        return AccountUtils.getNickName(context);
    }

    public static String getAvatar(Context context) {
        return AccountUtils.getUserIcon(context);
    }

    public static String getUserIcon(Context context) {
        return AccountUtils.getUserIcon(context);
    }

    public static String getUserId(Context context) {
        return AccountUtils.getUid(context);
    }

    /** The signed-in user's id as the account keeps it. */
    public static String getUid(Context context) {
        return AccountUtils.getUid(context);
    }

    public static Object getCity(Context context) {
        return AccountUtils.getCity(context);
    }

    public static Object getProvince(Context context) {
        return AccountUtils.getProvince(context);
    }
}
