// Stand-in for the maker's runtime start-up hook (com.baidu.searchbox.common.runtime), which is not
// served: an application calls it from attachBaseContext so that the maker's modules find the
// application context in AppRuntime.
package com.baidu.searchbox.common.runtime;

import android.app.Application;

public final class AppRuntimeInit {

    private AppRuntimeInit() {
    }

    public static void onApplicationattachBaseContext(Application application) {
        AppRuntime.init(application);
    }
}
