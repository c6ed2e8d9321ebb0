// Stand-in for the Getui push SDK's service manager (com.igexin.sdk), which is not served: the
// activity that the SDK's keep-alive intent opens reports to it. Push is a device service that is
// not rebuilt here; it only remembers the last such activity.
package com.igexin.sdk;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class GTServiceManager {
    private static final GTServiceManager INSTANCE = new GTServiceManager();
    private WeakReference<Activity> lastActivity = new WeakReference<>(null);

    private GTServiceManager() {
    }

    public static GTServiceManager getInstance() {
        return INSTANCE;
    }

    public void onActivityCreate(Activity activity) {
        lastActivity = new WeakReference<>(activity);
    }

    public Activity getLastActivity() {
        return lastActivity.get();
    }
}
