// Stand-in for the maker's web kernel loader (com.baidu.webkit.sdk.WebViewFactory), not served. The
// kernel it would load is the platform's engine here, so starting it only records that it started.
package com.baidu.webkit.sdk;

import android.content.Context;

public final class WebViewFactory {
    private static volatile boolean sStarted;
    private static Context sContext;

    private WebViewFactory() {
    }

    public static synchronized void initOnAppStart(Context context, boolean loadKernel, boolean debug) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        sStarted = true;
    }

    public static boolean hasProvider() {
        return sStarted;
    }

    public static Context getContext() {
        return sContext;
    }
}
