/*
 * Holds one app's launch start and end timestamps and their difference.
 */
package com.baidu.haokan.swan.launch2;

public class LaunchRecord {
    public String appId;
    public long startTime;
    public long endTime;

    public long getLaunchDuration() {
        return endTime - startTime;
    }

}
