/*
 * Stores the cloud 1080p flag through ArSharedPreferences, logging the value and device model when
 * DEBUG is on.
 */
package com.baidu.minivideo.third.capture.config;

import android.os.Build;

import com.baidu.rm.utils.LogUtils;

public class ArUpdateConfig {
    private static final String TAG = "DuAr_UpdateConfig";
    public static final Boolean DEBUG = false;

    /**
     * 1080p是否支持
     */
    public static void onDu1080pSupportUpdate(boolean is) {
        if (DEBUG) {
            LogUtils.d(TAG, "onDu1080pSupportUpdate: " + is + ", MODEL:" + Build.MODEL);
        }
        ArSharedPreferences.set1080pSupport(is);
    }
}
