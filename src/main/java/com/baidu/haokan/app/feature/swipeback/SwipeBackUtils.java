package com.baidu.haokan.app.feature.swipeback;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;

/**
 * Window helpers of the swipe-back pages.
 */
public class SwipeBackUtils {

    /**
     * Lets the page below show through while this one slides away: a transparent window, and on
     * API 30+ the activity itself made translucent.
     */
    public static void makeTranslucent(Activity activity) {
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.setTranslucent(true);
        }
    }
}
