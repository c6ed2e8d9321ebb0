package com.baidu.haokan.app.feature.creator.imagepicker.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Sizes for the picture grid.
 */
public class ImageUtils2 {
    public static final int COLUMNS = 4;

    /**
     * The side of one cell of the four-column grid: the screen width over four.
     */
    public static int getImageItemWidth(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return metrics.widthPixels / COLUMNS;
    }
}
