package com.lorvidor.elvetor.util;

import android.content.Context;

public class DensityUtil {
    public static Object px2dip(Context context, int px) {
        return null;
    }

    /** Pixels to dp, rounded to the nearest. */
    public static int px2dp(Context context, int px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
