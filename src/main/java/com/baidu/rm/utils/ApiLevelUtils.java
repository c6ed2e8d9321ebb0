package com.baidu.rm.utils;

import android.os.Build;

/**
 * Which Android release the device runs.
 */
public class ApiLevelUtils {

    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}
