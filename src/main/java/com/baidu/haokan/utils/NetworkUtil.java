/*
 * Forwards network queries to the static methods of com.baidu.rm.utils.NetworkUtil and returns
 * their results unchanged, so callers of this deprecated class get the same behaviour as callers
 * of that class. The one exception is the MAC address lookup, which goes to KpiUtils instead. The
 * class keeps no state of its own. Its constants give the kind of network in two forms: int codes
 * and short string labels.
 */
package com.baidu.haokan.utils;

import android.content.Context;
import android.net.NetworkInfo;

import com.baidu.haokan.external.kpi.KpiUtils;

@Deprecated
public class NetworkUtil {

    /**
     * Int codes for the kind of network: -1 for none, 1 for wifi, and 2 to 4 for the cellular
     * generations of the same number. They pair by name with the string labels below.
     */
    @Deprecated
    public static final int NET_TYPE_NONE = -1;

    @Deprecated
    public static final int NET_TYPE_WIFI = 1;

    @Deprecated
    public static final int NET_TYPE_2G = 2;

    @Deprecated
    public static final int NET_TYPE_3G = 3;

    @Deprecated
    public static final int NET_TYPE_4G = 4;

    @Deprecated
    public static final String NETWORK_TYPE_WIFI = "wifi";

    @Deprecated
    public static final String NETWORK_TYPE_CELL_2G = "2g";

    @Deprecated
    public static final String NETWORK_TYPE_CELL_3G = "3g";

    @Deprecated
    public static final String NETWORK_TYPE_CELL_4G = "4g";

    @Deprecated
    public static final String NETWORK_TYPE_CELL_UNKNOWN = "unknown";

    /**
     * "no" marks a network that is not connected, which is kept apart from "unknown".
     */
    @Deprecated
    public static final String NETWORK_TYPE_CELL_UN_CONNECTED = "no";

    @Deprecated
    public static final int NETWORK_TYPE_LTE_CA = 19;

    @Deprecated
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        return com.baidu.rm.utils.NetworkUtil.getActiveNetworkInfo(context);
    }

    @Deprecated
    public static boolean isNetworkConnected(Context context) {
        return com.baidu.rm.utils.NetworkUtil.isNetworkConnected(context);
    }

    @Deprecated
    public static boolean isNetworkAvailable(Context context) {
        return com.baidu.rm.utils.NetworkUtil.isNetworkAvailable(context);
    }

    @Deprecated
    public static boolean isWifiConnected(Context context) {
        return com.baidu.rm.utils.NetworkUtil.isWifiConnected(context);
    }

    @Deprecated
    public static boolean isWifi(Context context) {
        return com.baidu.rm.utils.NetworkUtil.isWifi(context);
    }

    @Deprecated
    public static String getNetworkClass(Context context) {
        return com.baidu.rm.utils.NetworkUtil.getNetworkClass(context);
    }

    @Deprecated
    public static int getNetType(Context context) {
        return com.baidu.rm.utils.NetworkUtil.getNetType(context);
    }

    /**
     * This is the only method here not sent to the rm NetworkUtil. It reads the MAC address
     * through KpiUtils instead.
     */
    @Deprecated
    public static String getAdresseMAC(Context context) {
        return KpiUtils.getMacAddress(context);
    }

    @Deprecated
    public static String getWifiAddr(Context context) {
        return com.baidu.rm.utils.NetworkUtil.getWifiAddr(context);
    }

    @Deprecated
    public static String getLocalIpAddress(Context context) {
        return com.baidu.rm.utils.NetworkUtil.getLocalIpAddress(context);
    }

    /**
     * This overload takes no Context and calls the delegate's overload that also takes none.
     */
    @Deprecated
    public static String getLocalIpAddress() {
        return com.baidu.rm.utils.NetworkUtil.getLocalIpAddress();
    }

    @Deprecated
    public static String getLocalIpAddress2(Context context) {
        return com.baidu.rm.utils.NetworkUtil.getLocalIpAddress2(context);
    }

    /**
     * The address string is passed on as given. Parsing it, and handling a malformed or null
     * address, are left entirely to the delegate.
     */
    @Deprecated
    public static long ipToLong(String ipAddress) {
        return com.baidu.rm.utils.NetworkUtil.ipToLong(ipAddress);
    }

}
