/*
 * Forwards each conversion and screen size to DensityUtils, so rounding and the null-context
 * fallback come from there; dip2px, dpToPx and pxToDp are aliases of one call.
 */
package com.lorvidor.elvetor.commonlib;

import android.content.Context;

/**
 * dp/px conversions and screen sizes (see DensityUtils), plus the height left for content under the
 * status bar.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dp2px(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }

    /**
     * The int overload lets an int argument match without a cast; it rounds as the float one does.
     */
    public static int dp2px(Context context, int dp) {
        return DensityUtils.dp2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }

    public static int dip2px(Context context, int dp) {
        return DensityUtils.dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }

    public static int px2dp(Context context, int px) {
        return DensityUtils.px2dp(context, px);
    }

    public static int pxToDp(Context context, int px) {
        return px2dp(context, px);
    }

    public static int sp2px(Context context, float sp) {
        return DensityUtils.sp2px(context, sp);
    }

    public static int getScreenWidth(Context context) {
        return DensityUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return DensityUtils.getScreenHeight(context);
    }

    public static int getStatusBarHeight(Context context) {
        return DensityUtils.getStatusBarHeight(context);
    }

    public static int getContentHeight(Context context) {
        // Example: a 2400 px tall screen with a 96 px status bar leaves 2304; if the status bar
        // dimension is absent, the full height is returned.
        return getScreenHeight(context) - getStatusBarHeight(context);
    }

    /**
     * The vertical margin of a centred panel: a tenth of the screen height.
     */
    public static int getVerticalMargin(Context context) {
        // Integer division drops the remainder: 2400 gives 240, 2345 gives 234.
        return getScreenHeight(context) / 10;
    }
}
