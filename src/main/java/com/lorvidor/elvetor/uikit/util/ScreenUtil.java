/*
 * Gives dp-to-pixel conversion, delegated to DensityUtils, and the current display width in
 * pixels.
 */
package com.lorvidor.elvetor.uikit.util;

import android.content.Context;

public final class ScreenUtil {

    private ScreenUtil() {
    }

    public static int dp2px(Context context, int dp) {
        return DensityUtils.dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
