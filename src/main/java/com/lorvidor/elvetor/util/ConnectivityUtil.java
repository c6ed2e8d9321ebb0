/*
 * Once init has stored the application context and registered a receiver, update refreshes the
 * shared connected flag and currentAc from the active network on every broadcast. isConnected also
 * refreshes before it answers. Before init there is no context, so isConnected reports true and
 * currentAc stays "".
 */
package com.lorvidor.elvetor.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The current network state, kept up to date from the connectivity broadcast once init has run:
 * whether a network is connected, and its access type ("wifi", "mobile", or "" with none) for
 * request parameters.
 */
public final class ConnectivityUtil {
    public static volatile String currentAc = "";
    private static volatile boolean connected;
    private static Context appContext;

    private ConnectivityUtil() {
    }

    public static synchronized void init(Context context) {
        // Repeat calls return here, so only one receiver is ever registered.
        if (appContext != null) {
            return;
        }
        // The application context is kept so that the static field and the receiver are not tied
        // to one activity.
        appContext = context.getApplicationContext();
        // Fills the state right away, so it is set before any broadcast arrives.
        update();
        appContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                update();
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Called from init, from the receiver and from isConnected; it requires appContext to be set.
     */
    private static void update() {
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        connected = info != null && info.isConnected();
        if (!connected) {
            currentAc = "";
        } else {
            // Every connected type that is not Wi-Fi is reported as "mobile".
            currentAc = info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        }
    }

    public static boolean isConnected() {
        if (appContext == null) {
            // Before init nothing is known, so the network is assumed to be up.
            return true;
        }
        // Refreshes on each call instead of relying on the last broadcast.
        update();
        return connected;
    }

    public static boolean isNetworkAvailable() {
        return isConnected();
    }

    public static boolean isNetworkUnavailable() {
        return !isConnected();
    }
}
