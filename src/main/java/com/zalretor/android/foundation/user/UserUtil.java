package com.zalretor.android.foundation.user;

import android.content.Context;

public class UserUtil {
    public static String getUserId(Context arg0) {
        return null; // GEN
    }
}
