/*
 * Relays an Activity's launch intent from the Getui keep-alive into a start of a push service in
 * the companion package, and can log every extra first when DEBUG is set.
 */
package com.baidu.haokan.getui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.Iterator;

public class ActiveHelper {
    /**
     * Public mutable switch; when true, each extra key and value is logged at error level.
     */
    public static boolean DEBUG;

    public static void startKeepAliveService(Context context, Intent intent) {
        // Intents without extras are ignored entirely, so neither the logging nor the service
        // start happens.
        if (context != null && intent != null && intent.getExtras() != null) {
            if (DEBUG) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    Iterator<String> keyIterator = bundle.keySet().iterator();

                    while(keyIterator.hasNext()) {
                        String key = keyIterator.next();
                        Log.e("ActiveHelper", "getui key = " + key + ", v = " + bundle.get(key));
                    }
                }
            }

            // Started by the Getui keep-alive: wake the push service of the companion package
            String from = intent.getStringExtra("galive");
            // Putting the constant first keeps a missing "galive" extra (null) from throwing; any
            // other value skips the start.
            if ("getui".equals(from)) {
                if (DEBUG) {
                    Log.e("ActiveHelper", "from getui keepalive");
                }

                // Catching Throwable means a failing startService, such as a SecurityException or
                // a background-start IllegalStateException, only prints a stack trace and does not
                // break onCreate.
                try {
                    Intent theIntent = new Intent("com.haokan.active.gpush_service");
                    theIntent.setPackage("com.lorvidor.elvetor");
                    context.startService(theIntent);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
