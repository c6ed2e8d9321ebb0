package com.baidu.haokan.framework.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/** A receiver that knows its filter and registers and unregisters itself with a context. */
public abstract class BaseBroadcastReceiver extends BroadcastReceiver {

    private Context registeredContext;

    /** The broadcasts this receiver hears. */
    public abstract IntentFilter getIntentFilter();

    /** Registers once with the application context of the given one. */
    public void register(Context context) {
        if (context == null || registeredContext != null) {
            return;
        }
        registeredContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        registeredContext.registerReceiver(this, getIntentFilter());
    }

    /** Whether the receiver is registered now. */
    public boolean isRegister() {
        return registeredContext != null;
    }

    public void unRegister() {
        if (registeredContext == null) {
            return;
        }
        try {
            registeredContext.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            // not registered any more
        }
        registeredContext = null;
    }
}
