// Stand-in for the maker's package manager client (com.baidu.searchbox.pms), which no registry serves;
// no package server is reachable here. Called members only.
package com.baidu.searchbox.pms.bean;

/** A package asked for, with the version installed and the version already fetched (-1: none). */
public class PackageParams {
    public final String packageName;
    public final long version;
    public final long updateVersion;

    public PackageParams(String packageName, long version, long updateVersion) {
        this.packageName = packageName;
        this.version = version;
        this.updateVersion = updateVersion;
    }
}
