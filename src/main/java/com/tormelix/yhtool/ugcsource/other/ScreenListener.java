/*
 * Relays the system's screen-on, screen-off and user-present broadcasts to one Callback.
 * register() stores the callback and registers a single receiver for the three actions on the
 * application context, and the receiver maps each action to the matching callback method.
 * unregister() clears the callback and removes the receiver; it relies on register() having run
 * first, since it uses the stored application context.
 */
package com.tormelix.yhtool.ugcsource.other;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/** Tells its callback when the screen goes on or off and when the user unlocks it. */
public class ScreenListener {
    private Callback callback;
    private Context appContext;

    public interface Callback {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Read once into a local so the null check and the call below use the same callback;
            // once unregister() has cleared the field, broadcasts are dropped here.
            Callback cb = callback;
            if (cb == null) {
                return;
            }
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                cb.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                cb.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                cb.onUserPresent();
            }
        }
    };

    public void register(Callback callback, Context context) {
        this.callback = callback;
        // The application context is kept instead of the caller's, so unregister() removes the
        // receiver from the same context it was registered on.
        this.appContext = context.getApplicationContext();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        appContext.registerReceiver(receiver, filter);
    }

    public void unregister(Context context) {
        // A non-null callback marks that the receiver is registered, so a second unregister() does
        // nothing. The context argument is not used.
        if (callback != null) {
            callback = null;
            appContext.unregisterReceiver(receiver);
        }
    }
}
