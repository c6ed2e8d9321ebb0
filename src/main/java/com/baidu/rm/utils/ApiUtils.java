package com.baidu.rm.utils;

import android.os.Build;

/**
 * Which Android release the device runs.
 */
public class ApiUtils {

    public static boolean hasOreo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
