/*
 * Query for a plugin by name, version string and version code under a given category. The name and
 * version code are fixed at construction, while the version string can be replaced through a
 * chaining setter.
 */
package com.baidu.swan.pms.query;

/**
 * 插件查询信息
 */
public class PluginQuery extends BaseQuery {

    public String mPluginName;
    public String version;
    public long versionCode;

    public PluginQuery(String pluginName, String version, long versionCode, int category) {
        super(category);
        this.mPluginName = pluginName;
        this.version = version;
        this.versionCode = versionCode;
    }

    public PluginQuery setVersion(String version) {
        this.version = version;
        return this;
    }

    public String getPluginName() {
        return mPluginName;
    }

    public String getVersion() {
        return version;
    }

    public long getVersionCode() {
        return versionCode;
    }
}
