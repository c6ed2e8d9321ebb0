/*
 * Returns the display height in pixels, read from the context's display metrics.
 */
package com.lorvidor.elvetor.uikit.util;

import android.content.Context;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
