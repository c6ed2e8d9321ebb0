package com.baidu.barrage.util;

import android.util.Log;

import com.baidu.barrage.presenter.PageLoader;

import java.lang.ref.WeakReference;

/**
 * The barrage engine's log, and the page loader that the host registers: each presenter takes
 * the registered loader when it is made.
 */
public class CacheManager {
    private static final String TAG = "barrage";
    public static boolean sDebug = false;
    private static PageLoader sPageLoader;

    public final WeakReference<PageLoader> cache = sPageLoader == null ? null : new WeakReference<>(sPageLoader);

    public static void setPageLoader(PageLoader loader) {
        sPageLoader = loader;
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (sDebug) {
            Log.d(TAG, tag + ": " + msg);
        }
    }

    public static void e(String tag, String msg) {
        if (sDebug) {
            Log.e(TAG, tag + ": " + msg);
        }
    }
}
