// Stand-in for the maker's ad SDK (mobads), which no registry serves: it keeps what the user
// allows the ad SDK to read; no ad SDK runs here to read it.
package com.baidu.mobads;

public final class MobadsPermissionSettings {

    private static boolean sReadDeviceId;
    private static boolean sLocation;
    private static boolean sAppList;
    private static boolean sStorage;

    private MobadsPermissionSettings() {
    }

    public static void setPermissionReadDeviceID(boolean allow) {
        sReadDeviceId = allow;
    }

    public static void setPermissionLocation(boolean allow) {
        sLocation = allow;
    }

    public static void setPermissionAppList(boolean allow) {
        sAppList = allow;
    }

    public static void setPermissionStorage(boolean allow) {
        sStorage = allow;
    }
}
