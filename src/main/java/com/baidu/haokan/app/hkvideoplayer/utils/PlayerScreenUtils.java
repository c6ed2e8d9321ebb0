/*
 * Reads the screen's width and height in pixels from the context's display metrics. A null context
 * gives 0 for either size.
 */
package com.baidu.haokan.app.hkvideoplayer.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/** The screen size, in pixels, for the player's layouts. */
public final class PlayerScreenUtils {

    /**
     * Only static methods are offered, so no instance is ever created.
     */
    private PlayerScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
