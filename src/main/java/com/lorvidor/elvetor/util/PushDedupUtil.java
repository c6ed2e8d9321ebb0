package com.lorvidor.elvetor.util;

import android.content.Context;

public class PushDedupUtil {
    public static boolean checkPushId(Context arg0, String arg1) {
        return false;
    }

    public static void savePushId(Context arg0, String arg1) {
    }
}
