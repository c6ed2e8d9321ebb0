package com.zalretor.android.foundation.user;

import android.content.Context;

public class UserUtil {
    public static long getUserId(Context arg0) {
        return 0;
    }
}
