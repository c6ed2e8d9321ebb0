package com.lorvidor.elvetor.commonlib;

import android.content.Context;

public class LiveUtils {
    public static void release(Context arg0) {
    }

    public static boolean isLive(int arg0, String arg1) {
        return false;
    }
}
