/*
 * Answers whether the device's active network is a connected Wi-Fi network, giving false for a
 * null context, a missing connectivity service or no active network.
 */
package com.lorvidor.dfn.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Network checks of the ad views. */
public class AdNetworkChecker {
    /** Whether the active network is Wi-Fi and connected. */
    public static boolean isWifiConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A connected mobile network gives false, because only TYPE_WIFI counts.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
