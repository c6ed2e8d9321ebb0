package com.baidu.haokan.utils;

import com.baidu.rm.utils.LogUtils;

/**
 * The hidden log switch of the about page: turns the app's debug and info logging on or off.
 */
public class StorageLogUtil {

    /** Flips the switch; the new state holds until the next flip or the next LogUtils.init. */
    public static void openOrCloseWriteLog() {
        LogUtils.sDebug = !LogUtils.sDebug;
    }
}
