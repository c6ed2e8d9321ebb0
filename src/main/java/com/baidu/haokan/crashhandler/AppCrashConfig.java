/*
 * Holds the crash-handling settings parsed from JSON (an enable flag, a time window in
 * milliseconds and a crash count) and supplies built-in defaults; saveConfig stores the raw JSON
 * string in private preferences under the key "config" and silently drops any failure.
 */
package com.baidu.haokan.crashhandler;

import android.content.Context;

import com.baidu.rm.utils.AppContext;
import com.google.gson.annotations.SerializedName;

/**
 * {"enable":<0/1>, "intervalTime":<millis>, "crashCount":<count>}
 */
public class AppCrashConfig {

    /**
     * 是否开启
     */
    @SerializedName("enable")
    public int enable;

    /**
     * 时间间隔，单位：毫秒
     */
    @SerializedName("intervalTime")
    public long intervalMillis;

    /**
     * 崩溃次数
     */
    @SerializedName("crashCount")
    public int crashCount;

    /**
     * Defaults are enabled, a 120000 ms window (1000 * 60 * 2) and a count of 5.
     */
    public static AppCrashConfig getDefault() {
        AppCrashConfig config = new AppCrashConfig();
        config.enable = 1;
        config.intervalMillis = 1000 * 60 * 2;
        config.crashCount = 5;
        return config;
    }

    public static void saveConfig(String json) {
        try {
            AppContext.get().getSharedPreferences("AppCrashConfig", Context.MODE_PRIVATE)
                    .edit().putString("config", json).apply();
        } catch (Exception ignore) {}
    }

    /**
     * Only the value 1 enables; 0 or any other number disables.
     */
    public boolean isEnable() {
        return enable == 1;
    }

    public int getCrashCount() {
        return crashCount;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }

}
