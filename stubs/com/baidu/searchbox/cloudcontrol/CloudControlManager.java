// Stand-in for the maker's cloud-control client (com.baidu.searchbox.cloudcontrol), which is not
// served and talks to the maker's own servers: it is not rebuilt, and a request goes nowhere.
package com.baidu.searchbox.cloudcontrol;

public final class CloudControlManager {
    private static final CloudControlManager INSTANCE = new CloudControlManager();

    private CloudControlManager() {
    }

    public static CloudControlManager getInstance() {
        return INSTANCE;
    }

    public void requestCloudControl(String source) {
    }
}
