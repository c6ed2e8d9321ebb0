/*
 * Creates one shared instance lazily, under the class lock, so threads calling first at the same
 * time share one object. getCurrentActivity returns the Context held in a private field, which is
 * null until something assigns it.
 */
package com.lorvidor.elvetor.uikit.popup;

import android.content.Context;

public class StartupPopManager {
    private static StartupPopManager sInstance;
    private Context currentActivity;

    public static synchronized StartupPopManager getInstance() {
        if (sInstance == null) {
            sInstance = new StartupPopManager();
        }
        return sInstance;
    }

    public Context getCurrentActivity() {
        return currentActivity;
    }
}
