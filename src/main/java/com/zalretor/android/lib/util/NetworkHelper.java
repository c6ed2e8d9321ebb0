/*
 * Reports connectivity from ConnectivityManager's active network and rates the cellular radio from
 * TelephonyManager's network type. createNetInfo combines these queries into one NetInfo snapshot
 * whose fields are read at call time, so later network changes are not reflected. There are two
 * separate radio classifiers: isLowMobile maps raw type numbers and isHighMobileNetwork maps named
 * constants. Both return false for unrecognised types.
 */
package com.zalretor.android.lib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

public final class NetworkHelper {
    public static final int NETWORK_TYPE_WIFI = 1;
    public static final int NETWORK_TYPE_MOBILE = 2;
    public static final int NETWORK_TYPE_UNKOWN = 3;

    private NetworkHelper() {
    }

    /**
     * 是否连接
     *
     * @param context
     * @return
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    /**
     * 获取wifi
     *
     * @param context
     * @return
     */
    public static int isWifiOrMoblie(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // A network that is present but not connected is treated like none and yields
        // NETWORK_TYPE_UNKOWN.
        if (ni != null && ni.isConnected()) {
            String type = ni.getTypeName().toUpperCase();
            if (type == null) {
                return NETWORK_TYPE_UNKOWN;
            }
            // Only the uppercased type names MOBILE and WIFI are recognised; any other name falls
            // through to unknown.
            if (type.equals("MOBILE")) {
                return NETWORK_TYPE_MOBILE;
            } else if (type.equals("WIFI")) {
                return NETWORK_TYPE_WIFI;
            }
        }
        return NETWORK_TYPE_UNKOWN;
    }

    /**
     * Queries the active network twice and the radio once; isHighMoblie comes from the radio type
     * even when WiFi is the active network.
     */
    public static NetInfo createNetInfo(Context context) {
        NetInfo ni = new NetInfo();
        ni.isConnected = isNetworkConnected(context);
        ni.netType = isWifiOrMoblie(context);
        ni.isWifi = ni.netType == NETWORK_TYPE_WIFI ? true : false;
        ni.isMoblie = ni.netType == NETWORK_TYPE_MOBILE ? true : false;
        ni.isHighMoblie = isHighMobileNetwork(context);
        return ni;
    }

    /**
     * The private constructor means instances come only from createNetInfo, which overwrites every
     * field, so callers never see the true defaults.
     */
    public static class NetInfo {
        public boolean isConnected = true;
        public boolean isWifi = true;
        public boolean isMoblie = true;
        public boolean isHighMoblie = true;
        public int netType = NETWORK_TYPE_UNKOWN;

        private NetInfo() {
        }
    }

    public static boolean isLowMobile(Context context) {
        TelephonyManager telephonyManager =
            (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int network = telephonyManager.getNetworkType();

        // The raw numbers match the TelephonyManager type constants named in the comments; only
        // the 2G-class types count as low, and anything else, including LTE, returns false.
        switch (network) {
            /** GPRS */
            case 1:
                return true;
            /** EDGE */
            case 2:
                return true;
            /** UMTS */
            case 3:
                return false;
            /** CDMA */
            case 4:
                return true;

            /** EVDO revision 0 */
            case 5:
                return false;

            /** EVDO revision A */
            case 6:
                return false;

            /** 1xRTT */
            case 7:
                return true;
            /** HSDPA */
            case 8:
                return false;

            /** HSUPA */
            case 9:
                return false;

            /** HSPA */
            case 10:
                return false;

            /** iDen */
            case 11:
                return true;

            default:
                return false;
        }
    }


    public static boolean isHighMobileNetwork(Context context) {
        // On API 18 and below, devices that isOppo matches report high speed without reading the
        // radio type.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2 && isOppo()) {
            return true;
        }
        TelephonyManager tm =
            (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Third-generation and later types count as high; 2G types, GSM and unrecognised values
        // return false.
        switch (tm.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return false;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return false;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return false;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return true;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return true;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return false;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return true;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return true;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return true;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return true;
            case TelephonyManager.NETWORK_TYPE_GSM:
                return false;
            default:
                return false;
        }
    }

    private static boolean isOppo() {
        // The brand decides when present; the manufacturer is checked only if the brand is null.
        String sysBrand = Build.BRAND;
        String sysMan = Build.MANUFACTURER;
        if (sysBrand != null) {
            return sysBrand.toLowerCase().contains("oppo");
        } else if (sysMan != null) {
            return sysMan.toLowerCase().contains("oppo");
        }
        return false;
    }
}
