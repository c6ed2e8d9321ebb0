/*
 * Query for a plugin package version: name, version name, integer version code, checksum and URL,
 * plus a priority that defaults to -1 and has only a getter here. The two constructors differ only
 * in whether the version code arrives as a string or an int.
 */
package com.baidu.swan.pms.query;

/**
 * 插件版本查询
 */
public class PluginVersionQuery extends BaseQuery {

    public String packageName;
    public String versionName;
    public int versionCode;
    public int priority = -1;
    public String checksum;
    public String url;

    public PluginVersionQuery(String pkgName, String versionCode, String versionName, int category) {
        super(category);
        this.packageName = pkgName;
        this.versionName = versionName;
        // If the string does not parse as an int, such as "1.2", "abc", a value beyond int range
        // like "3000000000" or null, Integer.valueOf throws NumberFormatException and the code
        // stays 0.
        int code = 0;
        try {
            code = Integer.valueOf(versionCode);
        } catch (NumberFormatException e) {
            //nothing to do
        }
        this.versionCode = code;
    }

    public PluginVersionQuery(String pkgName, int versionCode, String versionName, int category) {
        super(category);
        this.packageName = pkgName;
        this.versionName = versionName;
        this.versionCode = versionCode;
    }

    public PluginVersionQuery setChecksum(String checksum) {
        this.checksum = checksum;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Returns void, unlike setChecksum, so it cannot be chained.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getChecksum() {
        return checksum;
    }

    public String getUrl() {
        return url;
    }
}
