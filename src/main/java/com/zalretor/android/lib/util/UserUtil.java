/*
 * Reads the signed-in user's login state, id, nickname, icon, province and city by passing the
 * context straight to the matching AccountUtils method. Nothing is cached here, so each call
 * reflects the account at that moment.
 */
package com.zalretor.android.lib.util;

import android.content.Context;

import com.lorvidor.elvetor.commonlib.AccountUtils;

/**
 * The signed-in user as the library modules see it; the account itself is kept by AccountUtils.
 */
public final class UserUtil {
    private UserUtil() {
    }

    public static boolean isLogin(Context context) {
        return AccountUtils.isLogin(context);
    }

    public static String getUserId(Context context) {
        return AccountUtils.getUid(context);
    }

    public static String getNickName(Context context) {
        return AccountUtils.getNickName(context);
    }

    public static String getUserIcon(Context context) {
        return AccountUtils.getUserIcon(context);
    }

    public static String getUserProvince(Context context) {
        return AccountUtils.getProvince(context);
    }

    public static String getUserCity(Context context) {
        return AccountUtils.getCity(context);
    }
}
