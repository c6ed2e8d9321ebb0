package com.baidu.haokan.app.hkvideoplayer.newplayer.utils;

import android.content.Context;

/**
 * Scales of the immersive players' progress bars: progress values run from 0 to MAX_PROGRESS
 * (a seek bar's max), and the buffered part is drawn across the screen's width.
 */
public class PlayerUtils {
    public static final int MAX_PROGRESS = 1000;

    public static int getMaxProgress(Context context) {
        return MAX_PROGRESS;
    }

    public static int getProgressMax(Context context) {
        return MAX_PROGRESS;
    }

    public static int getSeekBarMax(Context context) {
        return MAX_PROGRESS;
    }

    public static int getProgressScale(Context context) {
        return MAX_PROGRESS;
    }

    /** The width of a full-width progress bar, in pixels. */
    public static int getProgressWidth(Context context) {
        return context == null ? 0 : context.getResources().getDisplayMetrics().widthPixels;
    }
}
