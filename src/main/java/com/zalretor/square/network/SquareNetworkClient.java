/*
 * Reports the device's connection state to a page. The constructor keeps the application context,
 * records whether the network is up, and registers a CONNECTIVITY_ACTION receiver. Each broadcast
 * runs onConnectivityChanged, which compares the new state with lastAvailable before calling the
 * listener. destroy() unregisters the receiver.
 */
package com.zalretor.square.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Watches the device's connection for a square page: it answers whether the network is up, and
 * tells its listener when the connection changes, goes and comes back. destroy() stops watching.
 */
public class SquareNetworkClient {

    /** What a page hears of the connection; each call has a do-nothing default. */
    public interface SquareNetworkListener {
        default void onNetworkChanged(int networkType) {
        }

        default void onNetworkLost() {
        }

        default void onNetworkRecovered(int networkType) {
        }

        default void onNetworkError(int code) {
        }
    }

    private final Context context;
    private final SquareNetworkListener listener;
    private boolean lastAvailable;
    private BroadcastReceiver receiver;

    public SquareNetworkClient(Context context, SquareNetworkListener listener) {
        // With a null context no receiver is registered, isAvailable() returns false and
        // getNetworkType() returns -1.
        this.context = context == null ? null : context.getApplicationContext();
        this.listener = listener;
        // Read before registering, so the first broadcast is compared with the state at
        // construction.
        this.lastAvailable = isAvailable();
        register();
    }

    private void register() {
        if (context == null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                onConnectivityChanged();
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Example: Wi-Fi drops, then returns. The first broadcast calls onNetworkLost, then
     * onNetworkChanged. The second calls onNetworkRecovered(TYPE_WIFI), then
     * onNetworkChanged(TYPE_WIFI). A repeated down broadcast calls onNetworkLost again, since that
     * call does not check lastAvailable.
     */
    void onConnectivityChanged() {
        boolean available = isAvailable();
        int type = getNetworkType();
        if (listener != null) {
            if (!available) {
                listener.onNetworkLost();
            } else if (!lastAvailable) {
                listener.onNetworkRecovered(type);
            }
            listener.onNetworkChanged(type);
        }
        // Updated even when there is no listener, so later broadcasts compare with the real last
        // state.
        lastAvailable = available;
    }

    private NetworkInfo activeNetwork() {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public boolean isAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public boolean isNetworkAvailable() {
        return isAvailable();
    }

    /** The connection's type (ConnectivityManager.TYPE_*), or -1 without one. */
    public int getNetworkType() {
        NetworkInfo info = activeNetwork();
        return info == null ? -1 : info.getType();
    }

    public void destroy() {
        if (receiver != null && context != null) {
            try {
                // Unregistering a receiver that is not registered throws IllegalArgumentException,
                // which is ignored here.
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                // already unregistered
            }
            // Cleared so a second destroy() does nothing.
            receiver = null;
        }
    }
}
