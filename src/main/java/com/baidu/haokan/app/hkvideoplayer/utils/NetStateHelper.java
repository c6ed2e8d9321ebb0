/*
 * Holds the current network speed, type and signal level in static fields shared across the
 * process; resetData clears speed and type but keeps the signal level, while resetAllNetState
 * clears all three.
 */
package com.baidu.haokan.app.hkvideoplayer.utils;

import com.baidu.haokan.framework.net.NetType;

public class NetStateHelper {
    /** 网络速度--Kbps**/
    public static int netSpeedKbps = 0;
    /** 网络类型**/
    public static NetType netType = NetType.Unknown;
    /** 网络信号强度**/
    public static int netSignalLevel = 0;

    public static void resetData() {
        netSpeedKbps = 0;
        netType = NetType.Unknown;
    }

    /** 重置所有数据 **/
    public static void resetAllNetState() {
        netSpeedKbps = 0;
        netType = NetType.Unknown;
        netSignalLevel = 0;
    }
}
