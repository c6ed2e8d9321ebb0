/*
 * Turns app lifecycle states and EventBus events into auto-push starts. Each state or event is
 * handled on its own, and the only thing kept between calls is the context passed in at
 * construction.
 */
package com.baidu.haokan.app.feature.basefunctions.autopush;

import android.content.Context;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.basefunctions.AppLifecycleManager;
import com.baidu.haokan.external.push.guide2.PushPrefs;

import org.greenrobot.eventbus.Subscribe;

public final class AutoPushStateListener implements AppLifecycleManager.StateListener {

    private final Context appContext;

    public AutoPushStateListener(Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public void onStateChanged(int state) {

        // State 0 starts the service and returns, so it neither saves the start date nor starts
        // the loop.
        if (state == 0) {
            AutoPushManager.startPushService(appContext, "personalPushInit");
            return;
        }

        if (state == 1 || state == 2) {
            PushPrefs.saveAppStartDate();
        }

        if (state == 1 || state == 2 ||
                state == 3 || state == 4 ||
                state == 5) {
            // Checking isLooping first stops each later state change from resetting a running
            // timer; calling startLoop with first set uses the first-loop interval.
            if (!AutoPushLooper.getInstance().isLooping()) {
                AutoPushLooper.getInstance().startLoop("loopInit", true);
            }
        }
    }

    @Subscribe
    public void onEventMainThread(TabParamBuilder event) {

        // Only this event type starts the service; every other TabParamBuilder event is ignored.
        if (event.type == 15072) {
            AutoPushManager.startPushService(appContext, "screenOnInit");
        }
    }
}
