// Stand-in for the maker's plug-in engine (com.baidu.searchbox.aps), which no registry serves. A plug-in
// is fetched from the maker's package server, which this machine cannot reach: every install ends
// with RESULT_NO_PACKAGE, and nothing is installed, so an uninstall has nothing to remove.
package com.baidu.searchbox.aps.center.install.api;

import android.content.Context;

public class PluginInstallManager {
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_NEED_RESTART = 3;
    public static final int RESULT_NO_PACKAGE = 2;

    private static PluginInstallManager sInstance;

    private PluginInstallManager() {
    }

    public static synchronized PluginInstallManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PluginInstallManager();
        }
        return sInstance;
    }

    public void startInstall(String packageName, boolean download, boolean needRestart, PluginInstallCallback callback) {
        if (callback != null) {
            callback.onResult(packageName, RESULT_NO_PACKAGE, "{\"status_code\":404}");
        }
    }

    public void startInstall(String packageName, PluginInstallCallback callback) {
        startInstall(packageName, true, false, callback);
    }

    public void uninstall(String packageName, PluginInstallCallback callback) {
        if (callback != null) {
            callback.onResult(packageName, RESULT_NO_PACKAGE, null);
        }
    }
}
