package com.lorvidor.elvetor.commonlib;

import android.content.Context;

/**
 * Holds the application context from Application.onCreate on, for code that has no context of its
 * own.
 */
public final class AppContextHolder {
    private static Context sContext;

    private AppContextHolder() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context get() {
        return sContext;
    }

    public static Context getContext() {
        return sContext;
    }

    public static Context getAppContext() {
        return sContext;
    }
}
