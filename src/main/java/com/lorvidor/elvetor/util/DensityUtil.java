package com.lorvidor.elvetor.util;

import android.content.Context;

public class DensityUtil {
    public static Object px2dip(Context arg0, int arg1) {
        return null; // GEN
    }

    public static Context px2dp(Context arg0, int arg1) {
        return null; // GEN
    }
}
