// Stand-in for the maker's multi-process runtime (com.baidu.pyramid.runtime.multiprocess), which is
// not served; the decompiled calls name it only by obfuscated letters, so it is named here for what
// the callers do with it: it records the application at attachBaseContext and tells whether the
// current process is the app's main ("server") process.
package com.baidu.pyramid.runtime.multiprocess;

import android.app.Application;
import android.content.Context;
import android.os.Build;

public final class AppProcessManager {
    private static Context sContext;

    private AppProcessManager() {
    }

    public static void init(Context context) {
        sContext = context;
    }

    public static boolean isServerProcess() {
        if (sContext == null) {
            return false;
        }
        String name = Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : null;
        return name == null || name.equals(sContext.getPackageName());
    }
}
