// Stand-in for the maker's main-thread helper (com.baidu.searchbox.common.util.UiThreadUtil), which
// is not served: runs a task on the main thread, at once when already there.
package com.baidu.searchbox.common.util;

import android.os.Handler;
import android.os.Looper;

public final class UiThreadUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private UiThreadUtil() {
    }

    public static void runOnUiThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public static void runOnUiThread(Runnable runnable, long delayMillis) {
        if (runnable != null) {
            MAIN.postDelayed(runnable, delayMillis);
        }
    }
}
