/*
 * Reads the active network from ConnectivityManager and reduces it to an int state or to a
 * NetworkState with flags. Every public method goes through activeInfo, and a missing or
 * disconnected network counts as none.
 */
package com.lorvidor.elvetor.pip.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/** The device's network: none (0), Wi-Fi (1) or mobile (2), and for mobile its generation. */
public class NetworkStateHelper {
    public static final int STATE_NONE = 0;
    public static final int STATE_WIFI = 1;
    public static final int STATE_MOBILE = 2;

    /** Which kinds of network the device is on. */
    public static class NetworkState {
        public boolean wifi;
        public boolean fourG;
        public boolean threeG;
        public boolean twoG;
    }

    /**
     * getSystemService can return null; then there is no network info, and callers treat that as
     * no network.
     */
    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static int getState(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return STATE_NONE;
        }
        // Any connected type other than Wi-Fi, such as Ethernet or Bluetooth tethering, is
        // reported as STATE_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? STATE_WIFI : STATE_MOBILE;
    }

    /**
     * At most one flag is set, and all of them stay false when there is no connected network.
     */
    public static NetworkState getNetworkState(Context context) {
        NetworkState state = new NetworkState();
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return state;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            state.wifi = true;
            return state;
        }
        // The subtype picks the generation: LTE and NR set fourG; GPRS, EDGE, CDMA and 1xRTT set
        // twoG; any other value, NETWORK_TYPE_UNKNOWN included, falls to threeG.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                state.fourG = true;
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                state.twoG = true;
                break;
            default:
                state.threeG = true;
                break;
        }
        return state;
    }
}
