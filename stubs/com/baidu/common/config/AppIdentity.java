// Stand-in for the maker's common parameter holder (the decompiled call names it only by obfuscated
// letters): it keeps the app name that the maker's modules add to their requests.
package com.baidu.common.config;

public final class AppIdentity {
    private static final AppIdentity INSTANCE = new AppIdentity();
    private volatile String appName = "";

    private AppIdentity() {
    }

    public static AppIdentity getInstance() {
        return INSTANCE;
    }

    public void setAppName(String name) {
        appName = name == null ? "" : name;
    }

    public String getAppName() {
        return appName;
    }
}
