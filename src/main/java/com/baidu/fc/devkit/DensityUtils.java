package com.baidu.fc.devkit;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Converts between dp and px and reads the display size.
 */
public class DensityUtils {

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * Rounds half up, so 1.5 px becomes 2.
     */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * getDensity(context) + 0.5f);
    }

    public static int getDisplayWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * The display height in dp.
     */
    public static int getDisplayHeightDp(Context context) {
        return (int) (getDisplayHeight(context) / getDensity(context) + 0.5f);
    }

    public static int getScreenHeightDp(Context context) {
        return getDisplayHeightDp(context);
    }
}
