package com.baidu.haokan.app.feature.videohall;

import android.content.Context;

import com.baidu.rm.utils.DisplayUtils;

/**
 * Sizes of the video hall's card stack, in pixels for the screen that init was given.
 */
public class LayoutConstants {
    /** How far each card under the top one sits lower than the card above it. */
    public static int stackOffset;

    public static void init(Context context) {
        stackOffset = DisplayUtils.dip2px(context, 10);
    }
}
