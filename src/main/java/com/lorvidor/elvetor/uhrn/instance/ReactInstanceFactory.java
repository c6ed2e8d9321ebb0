package com.lorvidor.elvetor.uhrn.instance;

import android.content.Context;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;

/**
 * Hands React Native screens the instance manager of the application's React Native host, the one
 * that the main screen's scripts run in. release drops this factory's hold on it; the host keeps
 * its manager, so the next screen gets the same one.
 */
public class ReactInstanceFactory {
    private static ReactInstanceManager instanceManager;

    public static synchronized ReactInstanceManager getInstanceManager(Context context) {
        if (instanceManager == null) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            if (app instanceof ReactApplication) {
                instanceManager = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager();
            }
        }
        return instanceManager;
    }

    public static ReactInstanceManager create(Context context) {
        return getInstanceManager(context);
    }

    public static synchronized void release() {
        instanceManager = null;
    }
}
