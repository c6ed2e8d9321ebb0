/*
 * Keeps one application context and, on each fetchNetworkInfo call, builds a fresh NetInfo from
 * the active connection and, once permitted, the Wi-Fi MAC address. initNoPermission or
 * initPermission must run first; without a context every field keeps its default (false flags,
 * empty MAC). An exception while reading is printed, and the partly filled result is still
 * returned.
 */
package com.zalretor.android.foundation.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.zalretor.android.util.Singleton;

/**
 * Reads the device's network state for the request timeouts and the device description.
 * Before init, or when the state cannot be read, it reports no connection.
 */
public final class NetworkManager {
    /**
     * Creates the single instance lazily through the shared Singleton helper's create hook.
     */
    private static final Singleton<NetworkManager> singleton = new Singleton<NetworkManager>() {
        @Override
        protected NetworkManager create() {
            return new NetworkManager();
        }
    };

    private Context context;
    private boolean permitted;

    private NetworkManager() {
    }

    public static NetworkManager get() {
        return singleton.get();
    }

    public void initNoPermission(Context context) {
        // Prefers the application context so this long-lived singleton does not hold on to an
        // activity; it falls back to the given context when that is null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** After the phone-state permission is granted, the MAC address may be read too. */
    public void initPermission(Context context) {
        initNoPermission(context);
        permitted = true;
    }

    @SuppressLint("MissingPermission")
    public NetInfo fetchNetworkInfo() {
        NetInfo info = new NetInfo();
        if (context == null) {
            return info;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
            if (ni != null && ni.isConnected()) {
                info.connected = true;
                info.wifi = ni.getType() == ConnectivityManager.TYPE_WIFI;
                // Only an LTE subtype on a mobile connection counts as 4G; other mobile subtypes
                // and Wi-Fi leave it false.
                info.mobile4G = ni.getType() == ConnectivityManager.TYPE_MOBILE
                        && ni.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE;
            }
            // The MAC is read only after initPermission; otherwise it stays the empty string.
            if (permitted) {
                WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wi = wm == null ? null : wm.getConnectionInfo();
                if (wi != null && wi.getMacAddress() != null) {
                    info.mac = wi.getMacAddress();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }
}
