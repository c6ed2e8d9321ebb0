/*
 * Turns the text label that NetworkUtils.getNetWorkType reports for the stored context into one of
 * the seven integer codes declared here, asking again on every call.
 */
package com.baidu.fc.devkit.network;

import android.content.Context;

import com.baidu.fc.devkit.NetworkUtils;

/**
 * The active network as the code number that ad requests and logs carry.
 */
public class NetworkState {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_2G = 2;
    public static final int TYPE_3G = 3;
    public static final int TYPE_4G = 4;
    public static final int TYPE_5G = 5;
    public static final int TYPE_UNKNOWN = 6;

    private final Context context;

    public NetworkState(Context context) {
        this.context = context;
    }

    /**
     * Labels are matched exactly and case-sensitively, so "WiFi", "LTE" or any label outside the
     * six listed gives TYPE_UNKNOWN (6) rather than TYPE_NONE (0).
     */
    public int getNetworkType() {
        switch (NetworkUtils.getNetWorkType(context)) {
            case "none":
                return TYPE_NONE;
            case "wifi":
                return TYPE_WIFI;
            case "2g":
                return TYPE_2G;
            case "3g":
                return TYPE_3G;
            case "4g":
                return TYPE_4G;
            case "5g":
                return TYPE_5G;
            default:
                return TYPE_UNKNOWN;
        }
    }
}
