package com.lorvidor.elvetor.commonlib;

import android.content.Context;

public class AccountUtil {
    public static Context isLogin(Context arg0) {
        return null; // GEN
    }

    public static String getUid(Context arg0) {
        return null; // GEN
    }

    public static String getUserId(Context arg0) {
        return null; // GEN
    }
}
