// Stand-in for the emotion panel SDK (com.baidu.spswitch), which is not served: one downloaded emotion
// resource package (its name, file, md5, version and the host versions it fits).
package com.baidu.spswitch.emotion.resource;

public class EmotionResourceInfo {
    public final String packageName;
    public final String filePath;
    public final String md5;
    public final long version;
    public final String minHostVersion;
    public final String maxHostVersion;

    public EmotionResourceInfo(String packageName, String filePath, String md5, long version,
            String minHostVersion, String maxHostVersion) {
        this.packageName = packageName;
        this.filePath = filePath;
        this.md5 = md5;
        this.version = version;
        this.minHostVersion = minHostVersion;
        this.maxHostVersion = maxHostVersion;
    }
}
