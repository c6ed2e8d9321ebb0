// Stand-in for the maker's browser kernel entry point (com.baidu.browser.sailor.BdSailor), not served.
// The kernel is the platform's web engine here; init records that the host started it.
package com.baidu.browser.sailor;

import android.content.Context;

public final class BdSailor {
    private static final BdSailor INSTANCE = new BdSailor();
    private volatile boolean init;
    private Context appContext;

    private BdSailor() {
    }

    public static BdSailor getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        init = true;
    }

    public boolean isInit() {
        return init;
    }

    public Context getAppContext() {
        return appContext;
    }
}
