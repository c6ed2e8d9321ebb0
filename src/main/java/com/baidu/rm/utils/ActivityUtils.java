/*
 * Starts an activity by passing the call to PackageUtils.startActivitySafely and returning its
 * result unchanged.
 */
package com.baidu.rm.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Starting activities; see PackageUtils.
 */
public class ActivityUtils {

    public static boolean startActivitySafely(Context context, Intent intent) {
        return PackageUtils.startActivitySafely(context, intent);
    }
}
