/*
 * Gives the screen size in pixels, width or height, from the resources' display metrics of the
 * given context; it is never instantiated.
 */
package com.lorvidor.elvetor.util;

import android.content.Context;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
