/*
 * Sets the brightness of a single window by writing the value into the Activity window's layout
 * attributes; a null context or any context that is not an Activity is ignored.
 */
package com.baidu.haokan.app.hkvideoplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/**
 * 屏幕亮度的工具类
 */

public class BrightnessUtils {
    /**
     * 调整屏幕亮度
     * @param bright 亮度（0-1）
     */
    public static void setScreenBrightness(Context context, float bright) {
        if (context == null) {
            return;
        }

        // Only an Activity owns a window whose attributes can change, so the application context
        // or a service context makes this call a no-op.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            WindowManager.LayoutParams lp = activity.getWindow()
                    .getAttributes();
            lp.screenBrightness = bright;
            // Editing the attributes object has no visible effect until it is passed back through
            // setAttributes.
            activity.getWindow().setAttributes(lp);
        }
    }
}
