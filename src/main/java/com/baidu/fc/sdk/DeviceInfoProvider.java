/*
 * Supplies device info for a Context and a location JSON string, via the shared instance.
 */
package com.baidu.fc.sdk;

import android.content.Context;

import java.util.concurrent.atomic.AtomicReference;

public interface DeviceInfoProvider {
    AtomicReference<DeviceInfoProvider> instance = new AtomicReference();

    String getDeviceInfo(Context context);

    String getLocationJson();
}
