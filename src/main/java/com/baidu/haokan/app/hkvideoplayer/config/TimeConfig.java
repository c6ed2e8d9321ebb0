/*
 * Converts the second-based play timer settings into milliseconds for callers, plus helpers that
 * read the minimum and maximum durations as on/off switches.
 */
package com.baidu.haokan.app.hkvideoplayer.config;

import com.baidu.haokan.app.hkvideoplayer.d.PlayTimerConfig;

/**
 * 视频播放时长相关配置
 */
public class TimeConfig {

    // ===== 底层配置单位为秒，这里换算为毫秒 =====

    /**
     * 是否开启最小播放时长
     */
    public static boolean isMinDurationEnabled() {
        // Enabled only for a positive start time; 0 or negative turns it off.
        return getMinDurationMs() > 0;
    }

    /**
     * 是否关闭最大时长
     */
    public static boolean isMaxDurationDisabled() {
        // Only a negative end time disables the maximum, e.g. -1 becomes -1000; 0 does not.
        return getMaxDurationMs() < 0;
    }

    /**
     * 获取最小播放时长(ms)
     */
    public static int getMinDurationMs() {
        return PlayTimerConfig.getStartPlayTime() * 1000;
    }

    /**
     * 获取最大播放时长(ms)
     */
    public static int getMaxDurationMs() {
        return PlayTimerConfig.getEndPlayTime() * 1000;
    }

    /**
     * 获取可点击 seek 的最小时刻(ms)
     */
    public static int getSeekLimitMs() {
        return PlayTimerConfig.getStartTimeLen() * 1000;
    }

    /**
     * 获取覆盖延迟时间(ms)
     */
    public static int getCoverDelayMs() {
        return PlayTimerConfig.getEndTimeLen() * 1000;
    }

    /**
     * 获取首帧相关时长(ms)
     */
    public static int getFirstFrameMs() {
        return PlayTimerConfig.getEndMinTime() * 1000;
    }

    /**
     * The factor every getter above multiplies by.
     */
    public static int getUnitMs() {
        return 1000;
    }
}
