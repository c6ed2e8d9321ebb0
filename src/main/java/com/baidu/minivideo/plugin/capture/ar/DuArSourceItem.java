package com.baidu.minivideo.plugin.capture.ar;

import java.io.File;

/**
 * The AR engine's files for one plug-in and use (native libraries for capture or live): the
 * folder they are in and their version.
 */
public class DuArSourceItem {
    public final String mPackageName;
    public final String mType;
    public final String mVersion;
    public final File mSourceFile;

    public DuArSourceItem(String packageName, String type, String version, File sourceFile) {
        mPackageName = packageName;
        mType = type;
        mVersion = version;
        mSourceFile = sourceFile;
    }

    public File getSourceFile() {
        return mSourceFile;
    }
}
