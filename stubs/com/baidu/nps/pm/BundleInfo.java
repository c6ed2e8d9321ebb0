// Stand-in for the maker's NPS plug-in host (com.baidu.nps), which is not served.
package com.baidu.nps.pm;

/**
 * A plug-in bundle: its package name, version and where its file is.
 */
public class BundleInfo {
    private String packageName;
    private long versionCode;
    private String apkPath;

    public BundleInfo(String packageName, long versionCode, String apkPath) {
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.apkPath = apkPath;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public String getApkPath() {
        return apkPath;
    }
}
