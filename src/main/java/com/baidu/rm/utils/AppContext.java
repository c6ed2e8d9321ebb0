package com.baidu.rm.utils;

import android.content.Context;

/**
 * Holds the application context for code that has no Context of its own. The Application sets it
 * first thing in its start; get() returns null before that.
 */
public class AppContext {
    private static Context sContext;

    public static void set(Context context) {
        sContext = context == null ? null : (context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public static Context get() {
        return sContext;
    }
}
