package com.zalretor.live;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zalretor.live.audio.AudioController;

/**
 * Registered while the live rooms are open: when the last activity of the app stops (the app
 * goes to the background) the room's stream pauses, and it goes on when the app comes back.
 */
public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    private int started;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (started++ == 0) {
            AudioController.getInstance().setActive(true);
            AudioController.getInstance().startPlay();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (started > 0 && --started == 0) {
            AudioController.getInstance().setActive(false);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public boolean isInForeground() {
        return started > 0;
    }
}
