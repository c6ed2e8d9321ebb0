// Stand-in for the maker's plug-in engine (com.baidu.searchbox.aps), which no registry serves: one
// plug-in's record (as the plug-in table, the plug-in list answer and the groups hold it). Called
// members only.
package com.baidu.searchbox.aps.base;

public class Plugin {
    private final String packageName;

    public String name;
    public String description;
    public long version = -1;
    public long updateVersion = -1;
    public long minVersion;
    public String iconUrl;
    public String downloadUrl;
    public String signature;
    public String installTip;
    public String behavior;
    public String invokeMethods;
    public String dependence;
    public String fullApkMd5;
    public String patchUrl;
    public String patchMd5;
    public String apkSize;
    public String cmdList;
    public String disable;
    public int type;
    public int maxCache;
    public int errno;
    public boolean accessable;
    public boolean visible;
    public boolean removable;
    public boolean enable;
    public boolean realtimeUpload;
    public boolean broken;
    public boolean needRemove;
    public boolean force;

    public Plugin(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public String toString() {
        return "Plugin{" + packageName + " v" + version + " update " + updateVersion + " type " + type
                + (enable ? "" : " disabled") + "}";
    }
}
