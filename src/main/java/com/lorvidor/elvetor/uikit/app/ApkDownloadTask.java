package com.lorvidor.elvetor.uikit.app;

import android.app.Activity;

/**
 * A delegate that BaseActivity calls at each step of every activity's life, once registered in
 * LifecycleDelegateRegistry.
 */
public interface ApkDownloadTask {

    default void onCreate(Activity activity) {
    }

    default void onResume(Activity activity) {
    }

    default void onPause(Activity activity) {
    }

    default void onStop(Activity activity) {
    }

    default void onDestroy(Activity activity) {
    }
}
