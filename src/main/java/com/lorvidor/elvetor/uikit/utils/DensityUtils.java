package com.lorvidor.elvetor.uikit.utils;

import android.content.Context;

public class DensityUtils {
    public static int dp2px(Context arg0, float arg1) {
        return 0;
    }

    public static int getScreenHeight(Context arg0) {
        return 0;
    }

    public static int dpToPx(Context arg0, int arg1) {
        return 0;
    }
}
