package com.baidu.rm.utils;

import android.content.Context;

/**
 * dp and pixels; see DisplayUtils.
 */
public class ScreenUtils {

    public static int dip2px(Context context, float dp) {
        return DisplayUtils.dip2px(context, dp);
    }
}
