/*
 * Watches connectivity-change broadcasts, forwards each one to a listener, and answers whether an
 * active network is connected. Callers set the listener and then call init, which registers a
 * receiver that holds only a weak reference to that listener; release unregisters it. The init
 * flag guards both methods, so repeated calls do nothing, and isNetworkAvailable reports false
 * until init has run.
 */
package com.baidu.haokan.praiseanim;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.ref.WeakReference;

public class NetworkMonitor {
    public static String ACTION_CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
    public NetworkChangeListener listener;
    public ConnectivityReceiver mNetworkReceiver;
    public Context mContext;
    public ConnectivityManager connectivityManager;
    public boolean mIsInit = false;

    public NetworkMonitor(Context context) {
        // Uses the application context, so registering and unregistering go through the same
        // long-lived context.
        mContext = context.getApplicationContext();
    }

    public void init() {
        if (!mIsInit) {
            connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_CONNECTIVITY_CHANGE);
            // The listener is captured here, so setListener must be called before init; later
            // changes do not reach the receiver.
            mNetworkReceiver = new ConnectivityReceiver(listener);
            mContext.registerReceiver(mNetworkReceiver, intentFilter);

            mIsInit = true;
        }
    }

    public void release() {
        if (mIsInit) {
            mContext.unregisterReceiver(mNetworkReceiver);
            mNetworkReceiver = null;
            connectivityManager = null;
            mIsInit = false;
        }
    }

    public void setListener(NetworkChangeListener listener) {
        this.listener = listener;
    }

    public boolean isNetworkAvailable() {

        if (!mIsInit) {
            return false;
        }

        NetworkInfo connectivityInfo = connectivityManager.getActiveNetworkInfo();

        return connectivityInfo != null && connectivityInfo.isConnected();
    }

    private static class ConnectivityReceiver extends BroadcastReceiver {
        public WeakReference<NetworkChangeListener> listenerRef;

        public ConnectivityReceiver(NetworkChangeListener listener) {
            listenerRef = new WeakReference<NetworkChangeListener>(listener);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Skips the call if the listener has been garbage-collected or was null at init.
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onNetworkChanged();
            }
        }
    }

    public interface NetworkChangeListener {
        void onNetworkChanged();
    }
}
