/*
 * Forwards each UI-thread scheduling call unchanged to the same-named static method of
 * com.baidu.rm.utils.UiUtils, so callers of this old class path keep working.
 */
package com.baidu.haokan.utils;

/**
 * 已废弃，请直接使用 com.baidu.rm.utils.UiUtils
 */
@Deprecated
public class UiUtils {
    public static final String TAG = "UiUtils";

    public static void runOnUiThread(Runnable run){
        com.baidu.rm.utils.UiUtils.runOnUiThread(run);
    }

    /**
     * delayMs goes through as given, with no check here.
     */
    public static void runOnUiThreadDelay(Runnable run,long delayMs){
        com.baidu.rm.utils.UiUtils.runOnUiThreadDelay(run, delayMs);
    }

    public static void post(Runnable run){
        com.baidu.rm.utils.UiUtils.post(run);
    }
}
