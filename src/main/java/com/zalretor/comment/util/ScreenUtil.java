package com.zalretor.comment.util;

import android.content.Context;

/**
 * The screen's height, and the height the wish recording page gives its wave view: a third of
 * the screen.
 */
public class ScreenUtil {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getWaveViewHeight(Context context) {
        return getScreenHeight(context) / 3;
    }
}
