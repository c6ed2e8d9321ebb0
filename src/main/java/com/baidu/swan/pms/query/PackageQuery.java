/*
 * Query for one package or file resource, identified by name and category and refined through
 * chaining setters for version code, sub-version, checksum, file size, URL and path. Version code,
 * sub-version and file size start at -1 until set, while flags starts at 0.
 */
package com.baidu.swan.pms.query;

/**
 * 资源包/文件资源查询
 */
public class PackageQuery extends BaseQuery {

    public String packageName;
    /**
     * A fresh query reports -1 here, not 0, until setVersionCode is called.
     */
    public long versionCode = -1;
    public long subVersion = -1;
    public String checksum;
    public long fileSize = -1;
    public String url;
    public String mPath;
    public long flags = 0;

    public PackageQuery(String packageName, int category) {
        super(category);
        this.packageName = packageName;
    }

    public PackageQuery setFileSize(long size) {
        this.fileSize = size;
        return this;
    }

    public long getFileSize() {
        return fileSize;
    }

    public PackageQuery setChecksum(String checksum) {
        this.checksum = checksum;
        return this;
    }

    public PackageQuery setVersionCode(long versionCode) {
        this.versionCode = versionCode;
        return this;
    }

    public PackageQuery setSubVersion(long subVersion) {
        this.subVersion = subVersion;
        return this;
    }

    public PackageQuery setUrl(String url) {
        this.url = url;
        return this;
    }

    public PackageQuery setPath(String path) {
        this.mPath = path;
        return this;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public long getSubVersion() {
        return subVersion;
    }

    public String getChecksum() {
        return checksum;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return mPath;
    }

    public long getFlags() {
        return flags;
    }

    /**
     * Unlike the other setters this one returns void, so it cannot sit inside a setter chain and
     * must be called as a separate statement.
     */
    public void setFlags(long flags) {
        this.flags = flags;
    }
}
