// Stand-in for the maker's plug-in host runtime (com.baidu.megapp), which no registry serves: the
// host's settings for the class loaders of plug-ins.
package com.baidu.megapp.classloader;

import java.io.FilenameFilter;

public interface IClassLoaderConfig {
    boolean useMemoryClassLoader();

    void onMemoryClassLoaderStat(String classLoaderVersion, String apkFilePath, int errorCode, String errorMessage);

    FilenameFilter getJarResourcesFilenameFilter(String pluginFolder);
}
