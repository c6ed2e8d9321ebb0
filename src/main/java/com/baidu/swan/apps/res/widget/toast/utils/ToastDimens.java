package com.baidu.swan.apps.res.widget.toast.utils;

import android.content.Context;

import com.baidu.swan.apps.util.DisplayUtils;

/**
 * Dimensions which is used by toast.
 *
 */
public class ToastDimens {
    /**
     * Pixel sizes for toast layout are taken from here, so every toast dimension follows the
     * rounding and density of DisplayUtils.dip2px.
     */
    public static class DensityHelper {
        /**
         * This method converts dp unit to equivalent pixels, depending on device density.
         *
         * @param context a {@link Context} to access resources.
         * @param dp {@code float} A value in dp (density independent pixels) unit. Which we need to convert into pixels
         * @return An int value to represent dp equivalent to px value
         */
        public static int dp2px(Context context, float dp) {
            return DisplayUtils.dip2px(context, dp);
        }
    }
}
