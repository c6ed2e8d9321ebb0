/*
 * Produces a network code along one of two paths, chosen by which constructor built the object. A
 * context makes getConnectionType query ConnectivityManager on every call. A fixed pair of
 * connectivity type and mobile subtype is instead sorted through TelephonyManager radio types into
 * NetworkState's buckets. No state is shared between the two paths, and the fields never change
 * after construction.
 */
package com.baidu.fc.devkit.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Reads the network's connection type. Made from a context: the radio subtype of the active
 * mobile network (TelephonyManager's NETWORK_TYPE_*), 0 for any other network. Made from an
 * active type and a subtype: NetworkState's code (1 wifi, 2-5 for 2G-5G, 0 none, 6 unknown).
 */
public class NetworkTypeResolver {
    private final Context context;
    private final int activeType;
    private final int subType;

    public NetworkTypeResolver(Context context) {
        this.context = context;
        // -1 is only a placeholder on this path: getConnectionType returns before reading
        // activeType whenever context is non-null.
        this.activeType = -1;
        this.subType = 0;
    }

    public NetworkTypeResolver(int activeType, int subType) {
        this.context = null;
        this.activeType = activeType;
        this.subType = subType;
    }

    /**
     * The context branch is tested first, so a resolver built from a context never reaches the
     * type and subtype mapping below.
     */
    public int getConnectionType() {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // A missing ConnectivityManager, no active network, or any non-mobile network such as
            // wifi all give 0; for mobile, the raw subtype is returned unmapped.
            return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE ? info.getSubtype() : 0;
        }
        // -1 is the value that stands for no active network on this path and yields TYPE_NONE (0).
        if (activeType == -1) {
            return NetworkState.TYPE_NONE;
        }
        if (activeType == ConnectivityManager.TYPE_WIFI) {
            return NetworkState.TYPE_WIFI;
        }
        // Any active type other than wifi or mobile, ethernet for example, is reported as unknown
        // (6), not as none.
        if (activeType != ConnectivityManager.TYPE_MOBILE) {
            return NetworkState.TYPE_UNKNOWN;
        }
        // Example: activeType TYPE_MOBILE with subtype NETWORK_TYPE_HSPA gives TYPE_3G (3),
        // NETWORK_TYPE_NR gives TYPE_5G (5), and an unlisted subtype such as NETWORK_TYPE_UNKNOWN
        // gives TYPE_UNKNOWN (6).
        switch (subType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkState.TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetworkState.TYPE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkState.TYPE_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkState.TYPE_5G;
            default:
                return NetworkState.TYPE_UNKNOWN;
        }
    }
}
