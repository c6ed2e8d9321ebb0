/*
 * Installs volume-key handling on each newly created activity by building a VolumeKeyController
 * for it, which replaces that activity's window callback. Activities whose class name exactly
 * matches one of four proxy activity names are skipped. Only onActivityCreated does any work; the
 * other lifecycle callbacks are empty.
 */
package com.baidu.haokan.newhaokan.view.widget.volume;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (isProxyActivity(activity.getComponentName().getClassName())) {
            return;
        }

        VolumeKeyController.create(activity);
    }

    /**
     * Exact string comparison of the fully qualified name, so subclasses of these proxy activities
     * are not skipped.
     */
    private boolean isProxyActivity(String className) {
        return "com.baidu.megapp.proxy.activity.ActivityProxy".equals(className) ||
                "com.baidu.megapp.proxy.activity.FragmentActivityProxyTranslucent".equals(className) ||
                "com.baidu.megapp.proxy.activity.ActivityProxyTranslucent".equals(className) ||
                "com.baidu.megapp.proxy.activity.FragmentActivityProxy".equals(className);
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

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
