package com.lorvidor.elvetor.commonlib;

import android.content.Context;

/**
 * The signed-in account, as AccountUtils keeps it.
 */
public class AccountUtil {
    public static boolean isLogin(Context context) {
        return AccountUtils.isLogin(context);
    }

    public static String getUid(Context context) {
        return AccountUtils.getUid(context);
    }

    public static String getUserId(Context context) {
        return AccountUtils.getUserId(context);
    }
}
