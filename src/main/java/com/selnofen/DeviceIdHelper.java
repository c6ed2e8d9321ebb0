/*
 * Reads the telephony device identifier through TelephonyManager. It returns the string "0" when
 * the service is unavailable or the permission check throws SecurityException.
 */
package com.selnofen;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class DeviceIdHelper {

    public static DeviceIdHelper instance = new DeviceIdHelper();

    private DeviceIdHelper() {
    }

    public static String getDeviceId(Context context) {
        String value = "0";

        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                // Whatever getDeviceId returns, null included, replaces the default and is
                // returned as-is.
                value = telephonyManager.getDeviceId();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        return value;
    }
}
