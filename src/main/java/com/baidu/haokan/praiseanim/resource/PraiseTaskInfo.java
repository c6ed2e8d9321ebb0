package com.baidu.haokan.praiseanim.resource;

/**
 * A fetched praise pack to install: its package name, the zip's path, an extra note and the pack's
 * version.
 */
public class PraiseTaskInfo {
    public final String packageName;
    public final String filePath;
    public final String extra;
    public final int version;

    public PraiseTaskInfo(String packageName, String filePath, String extra, int version) {
        this.packageName = packageName;
        this.filePath = filePath;
        this.extra = extra;
        this.version = version;
    }
}
