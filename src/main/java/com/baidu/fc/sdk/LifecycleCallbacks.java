package com.baidu.fc.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Tells a download controller when an activity is destroyed, so it can drop its listeners and
 * stop its progress timers. Holds the controller weakly, so the registration keeps nothing alive.
 */
public class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private final WeakReference<DownloadController> controllerRef;

    public LifecycleCallbacks(DownloadController controller) {
        this.controllerRef = new WeakReference<>(controller);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        DownloadController controller = controllerRef.get();
        if (controller != null) {
            controller.onActivityDestroy(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
