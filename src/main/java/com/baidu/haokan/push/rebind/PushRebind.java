/*
 * Tracks the push bind state in a lazily created singleton and retries binding after failures.
 * startRebind takes the bind result code. Code 0 marks success, resets the retry count and drops
 * any network listener. Code 10001 waits for a connectivity broadcast that reports an available
 * network, and any other code retries at once. tryRebind allows at most three retries through
 * startRebindPushService, which sets the status to 0 and asks PushController to open push again; a
 * later startRebind call with the new result moves the state on.
 */
package com.baidu.haokan.push.rebind;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.haokan.push.PushController;
import com.baidu.haokan.push.permission.PushLogger;

public class PushRebind {
    public static PushRebind instance;
    public boolean pushOpened;
    /**
     * Retries made since the last success; tryRebind stops at 3, and only a result code of 0
     * resets it.
     */
    public int bindCount;
    /**
     * -1 before any result, 1 after a failed result, 2 after success, 0 once a rebind has been
     * requested.
     */
    public int bindStatus;
    /**
     * Created for code 10001 and released on success or when a retry starts.
     */
    public NetChangeListener netChangeListener;

    private PushRebind() {
        this.bindCount = 0;
        this.bindStatus = -1;
        this.pushOpened = false;
    }

    public static PushRebind getInstance() {
        if (instance == null) {
            synchronized (PushRebind.class) {
                // The second check inside the lock keeps two racing first callers from creating
                // two instances.
                if (instance == null) {
                    instance = new PushRebind();
                }
            }
        }
        return instance;
    }

    public boolean isBound() {
        return this.bindStatus == 1;
    }

    public boolean isPushOpened() {
        return this.pushOpened;
    }

    public void setPushOpened(boolean pushOpened) {
        this.pushOpened = pushOpened;
    }

    public int getBindStatus() {
        return this.bindStatus;
    }

    public void startRebind(Context context, int errorCode) {
        if (PushController.isDebug()) {
            PushLogger.info("PushRebind startRebind errorCode = " + errorCode);
        }
        // Setting 1 first clears a leftover 0 from the pending rebind, so a new failure can
        // trigger another retry.
        this.bindStatus = 1;
        if (errorCode == 0) {
            this.bindStatus = 2;
            this.bindCount = 0;
            if (this.netChangeListener != null) {
                this.netChangeListener.unRegister(context);
                this.netChangeListener = null;
                return;
            }
            return;
        }
        // 10001: wait for a connectivity change before rebinding
        if (errorCode == 10001) {
            // The listener is reused, and register ignores calls while it is registered, so
            // repeated 10001 results never add a second receiver.
            if (this.netChangeListener == null) {
                this.netChangeListener = new NetChangeListener();
            }
            this.netChangeListener.register(context);
            return;
        }
        // Any other nonzero code retries at once, within the cap in tryRebind.
        tryRebind(context);
    }

    private void tryRebind(Context context) {
        if (PushController.isDebug()) {
            PushLogger.info("PushRebind tryRebind mBindStatus = " + this.bindStatus);
        }
        // Example: three failures in a row raise bindCount to 3; a fourth failure does nothing
        // until a success resets the count.
        if (this.bindStatus != 2 && this.bindStatus != 0 && this.bindCount < 3) {
            // The retry replaces waiting for connectivity; a later 10001 creates a fresh listener.
            if (this.netChangeListener != null) {
                this.netChangeListener.unRegister(context);
                this.netChangeListener = null;
            }
            if (PushController.isDebug()) {
                PushLogger.info("PushRebind tryRebind bindCount = " + this.bindCount);
            }
            startRebindPushService(context);
            this.bindCount = this.bindCount + 1;
        }
    }

    public void startRebindPushService(Context context) {
        if (PushController.isDebug()) {
            PushLogger.info("PushRebind startRebindPushService mBindStatus = " + this.bindStatus);
        }
        // The same guard covers direct callers: nothing happens while bound (2) or while a rebind
        // is already pending (0).
        if (!(this.bindStatus == 2 || this.bindStatus == 0)) {
            this.bindStatus = 0;
            PushRebind.getInstance().setPushOpened(false);
            PushController.getInstance().openPush(context);
        }
    }

    /**
     * Receiver for connectivity changes; mRegistered makes register and unRegister idempotent, so
     * the receiver is never added twice or removed when absent.
     */
    private static class NetChangeListener extends BroadcastReceiver {
        public ConnectivityManager connectivityManager;
        public boolean mRegistered;

        public NetChangeListener() {
            this.mRegistered = false;
        }

        public void onReceive(Context context, Intent intent) {
            if (PushController.isDebug()) {
                PushLogger.info("PushRebind NetChangeListener onReceive");
            }
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                // The ConnectivityManager is looked up on the first broadcast and kept.
                if (this.connectivityManager == null) {
                    this.connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                }
                NetworkInfo activeNetworkInfo = this.connectivityManager.getActiveNetworkInfo();
                // With no active or available network it only waits for the next broadcast.
                // Otherwise tryRebind runs, and when a retry is allowed it also unregisters this
                // listener.
                if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
                    if (PushController.isDebug()) {
                        PushLogger.info("PushRebind NetChangeListener onReceive 无网络");
                        return;
                    }
                    return;
                }
                if (PushController.isDebug()) {
                    PushLogger.info("PushRebind NetChangeListener onReceive 有网络");
                }
                PushRebind.getInstance().tryRebind(context);
            }
        }

        public void register(Context context) {
            if (PushController.isDebug()) {
                PushLogger.info("PushRebind NetChangeListener register");
            }
            try {
                if (!this.mRegistered) {
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                    // Both register and unRegister use the application context, so the receiver is
                    // removed from the same context it was added to.
                    context.getApplicationContext().registerReceiver(this, intentFilter);
                    this.mRegistered = true;
                }
            } catch (Throwable ex) {
                if (PushController.isDebug()) {
                    PushLogger.info("PushRebind register: " + ex.toString());
                }
            }
        }

        public void unRegister(Context context) {
            if (PushController.isDebug()) {
                PushLogger.info("PushRebind NetChangeListener unRegister");
            }
            try {
                if (this.mRegistered) {
                    // Unregistering an unknown receiver throws, and mRegistered guards against
                    // that; any failure here leaves the flag set.
                    context.getApplicationContext().unregisterReceiver(this);
                    this.mRegistered = false;
                }
            } catch (Throwable ex) {
                if (PushController.isDebug()) {
                    PushLogger.info("PushRebind unRegister: " + ex.toString());
                }
            }
        }
    }
}
