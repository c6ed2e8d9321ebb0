/*
 * Adapts a package-server PackageInfo to NPS's IBundleInfo, reading its name, MD5 and download URL
 * fields on each call.
 */
package com.baidu.haokan.nps;

import com.baidu.nps.pm.IBundleInfo;
import com.baidu.searchbox.pms.bean.PackageInfo;

/**
 * A package of the package server seen as an NPS bundle.
 */
public class PackageInfoBundle implements IBundleInfo {
    public final PackageInfo packageInfo;

    /**
     * The info must be non-null; every getter reads its fields without checking.
     */
    public PackageInfoBundle(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    @Override
    public String getPackageName() {
        return packageInfo.packageName;
    }

    @Override
    public String getMd5() {
        return packageInfo.md5;
    }

    @Override
    public String getDownloadUrl() {
        return packageInfo.downloadUrl;
    }
}
