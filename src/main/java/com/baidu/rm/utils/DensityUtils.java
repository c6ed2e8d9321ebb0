/*
 * Converts between dp and pixels and reads the display width by passing each call to the
 * DisplayUtils method of the same name.
 */
package com.baidu.rm.utils;

import android.content.Context;

/**
 * dp and pixels; see DisplayUtils.
 */
public class DensityUtils {

    public static int dip2px(Context context, float dp) {
        return DisplayUtils.dip2px(context, dp);
    }

    public static int dip2pix(Context context, int dp) {
        return DisplayUtils.dip2pix(context, dp);
    }

    public static int pix2dip(Context context, int px) {
        return DisplayUtils.pix2dip(context, px);
    }

    public static int getDisplayWidth(Context context) {
        return DisplayUtils.getDisplayWidth(context);
    }
}
