/*
 * Reads the device facts that a reward-ad request carries from Android system services and Build
 * constants. Each reader turns a missing service or a null value into a fixed fallback ("" or 0)
 * instead of null, so a request can be filled without null checks.
 */
package com.baidu.adsdk.sdkpackage.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * The device facts that a reward-ad request carries.
 */
public final class DeviceUtils {
    /** Connection types: unknown, wifi, mobile. */
    public static final int CONNECT_UNKNOWN = 0;
    public static final int CONNECT_WIFI = 1;
    public static final int CONNECT_MOBILE = 2;

    private DeviceUtils() {
    }

    /** The phone's IMEI, or "" where the app may not read it. */
    public static String getIMEI(Context context) {
        // getDeviceId() throws SecurityException, a RuntimeException, without the phone-state
        // permission; catching it makes that case return "" just like a missing service.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The install's Android id, or "". */
    public static String getDeviceIdSuffix(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 another or none, by the SIM's operator code. */
    public static int getCarrier(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        // A null code returns 0 here; an empty or unlisted code reaches the default case and also
        // returns 0.
        if (op == null) {
            return 0;
        }
        switch (op) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
                return 1;
            case "46001":
            case "46006":
            case "46009":
                return 2;
            case "46003":
            case "46005":
            case "46011":
                return 3;
            default:
                return 0;
        }
    }

    /** CONNECT_WIFI, CONNECT_MOBILE or CONNECT_UNKNOWN (also when offline). */
    public static Integer getConnectType(Context context) {
        // The boxed result is never null: every path returns one of the three int constants.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not connected is treated like no network at all.
        if (info == null || !info.isConnected()) {
            return CONNECT_UNKNOWN;
        }
        // Only TYPE_WIFI counts as wifi; every other connected type, such as ethernet or
        // bluetooth, is reported as CONNECT_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? CONNECT_WIFI : CONNECT_MOBILE;
    }
}
