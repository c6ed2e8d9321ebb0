// Stand-in for the maker's package-manager SDK (com.baidu.searchbox.pms), which no registry serves.
// A package that the package server offers: its channel, name, versions (and the
// host versions that it fits), file and download url.
package com.baidu.searchbox.pms.bean;

public class PackageInfo {
    public String channelId;
    public String packageName;
    public String md5;
    public String downloadUrl;
    public String filePath;
    public long updateVersion;
    public long version;
    public int isSilence;
    public int wifi;
    public String minHostVersion;
    public String maxHostVersion;
}
