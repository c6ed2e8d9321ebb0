package com.lorvidor.elvetor.uikit.app;

import android.app.Activity;

public interface SimpleActivityLifecycleCallbacks {
    void onActivityResumed(Activity activity);

    void onActivityStopped(Activity activity);
}
