/*
 * Supplies the low/mid and mid/high performance thresholds, falling back to 0.35 and 0.6 while the
 * public static fields are negative.
 */
package com.baidu.haokan.performance;

import com.baidu.searchbox.aideviceperformance.device.IDevicePortraitThresholdsConfig;

public class PortraitThresholds implements IDevicePortraitThresholdsConfig {

    /**
     * Negative means unset: a value such as 0.5 assigned beforehand is returned as is, while -2 is
     * replaced by 0.35 on the first getter call.
     */
    public static float lowMidThreshold = -1;
    public static float midHighThreshold = -1;

    @Override
    public float getThresholdLowMid() {
        if (lowMidThreshold < 0) {
            lowMidThreshold = 0.35f;
        }
        return lowMidThreshold;

    }

    @Override
    public float getThresholdMidHigh() {
        if (midHighThreshold < 0) {
            midHighThreshold = 0.6f;
        }
        return midHighThreshold;
    }
}
