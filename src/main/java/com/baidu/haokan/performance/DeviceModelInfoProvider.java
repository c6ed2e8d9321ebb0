/*
 * Answers the device-performance library's request for model info by returning the caller's
 * default unchanged for every model type, so no model of its own is ever supplied.
 */
package com.baidu.haokan.performance;

import com.baidu.searchbox.aideviceperformance.device.IDeviceInfoModelProvider;
import com.baidu.searchbox.aideviceperformance.inference.DevicePerformanceModelInfo;
import com.baidu.searchbox.aideviceperformance.model.ModelInfoDataProvider;

public class DeviceModelInfoProvider implements IDeviceInfoModelProvider {
    @Override
    public DevicePerformanceModelInfo getDevicePerformanceModelInfo(
            ModelInfoDataProvider.DevicePerformanceModelInfoType type,
            DevicePerformanceModelInfo defaultModelInfo) {
        return defaultModelInfo;
    }
}
