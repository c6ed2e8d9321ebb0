/*
 * Lazily creates one shared DeviceIdProvider, checking the volatile field again inside the class
 * lock so two racing callers cannot both build one.
 */
package com.baidu.haokan.swan.deviceid;

public class DeviceIdHolder {
    public static volatile DeviceIdProvider instance;

    public static DeviceIdProvider getInstance() {
        if (instance == null) {
            synchronized (DeviceIdHolder.class) {
                if (instance == null) {
                    instance = new DeviceIdProvider();
                }
            }
        }
        return instance;
    }
}
