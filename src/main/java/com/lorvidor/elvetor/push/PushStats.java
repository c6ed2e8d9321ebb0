/*
 * A lazily created singleton; the class lock makes concurrent first calls share one instance, and
 * report accepts its arguments and does nothing.
 */
package com.lorvidor.elvetor.push;

import android.content.Context;

public class PushStats {
    private static PushStats sInstance;

    public static synchronized PushStats getInstance() {
        if (sInstance == null) {
            sInstance = new PushStats();
        }
        return sInstance;
    }

    public void report(Context context, String event, boolean arg2) {
    }
}
