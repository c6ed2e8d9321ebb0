/*
 * Forwards each call unchanged to the method of the same name on com.baidu.rm.utils.UiUtils and
 * keeps no state of its own.
 */
package com.baidu.hao123.framework.utils;

/**
 * @Deprecated please use com.baidu.rm.utils.UiUtils
 */
@Deprecated
public class UiUtils {

    public static final String TAG = "UiUtils";

    public static void runOnUiThread(Runnable runnable) {
        com.baidu.rm.utils.UiUtils.runOnUiThread(runnable);
    }

    /**
     * The delay is passed through as given, so its units and any limits are whatever the delegate
     * applies.
     */
    public static void runOnUiThreadDelay(Runnable runnable, long delayMillis) {
        com.baidu.rm.utils.UiUtils.runOnUiThreadDelay(runnable, delayMillis);
    }

    public static void post(Runnable runnable) {
        com.baidu.rm.utils.UiUtils.post(runnable);
    }
}
