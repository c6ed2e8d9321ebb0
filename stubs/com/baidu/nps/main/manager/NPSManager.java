// Stand-in for the maker's NPS plug-in host (com.baidu.nps), which is not served.
// Keeps the host application and settings that init hands in; the bundles themselves are the
// registry's (NPSPackageManager).
package com.baidu.nps.main.manager;

import android.app.Application;

public class NPSManager {
    private static final NPSManager INSTANCE = new NPSManager();
    private Application application;
    private Configurations configurations;

    public static NPSManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, Configurations configurations, boolean async) {
        this.application = application;
        this.configurations = configurations;
    }
}
