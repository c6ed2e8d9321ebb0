// Stand-in for the maker's mini-app (swan) SDK's start-up, which is not served. The mini-app engine is
// not rebuilt here: initModules records the host application so the runtime's other stand-ins can
// reach it.
package com.baidu.swan.facade.init;

import android.app.Application;

import com.baidu.searchbox.common.runtime.AppRuntime;

public final class SwanAppInitHelper {
    private static boolean sInited;

    private SwanAppInitHelper() {
    }

    public static synchronized void initModules(Application application, boolean debug, boolean mainProcess) {
        if (!sInited && application != null) {
            AppRuntime.init(application);
            sInited = true;
        }
    }

    public static boolean isInited() {
        return sInited;
    }
}
