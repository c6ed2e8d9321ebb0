// Stand-in for the maker's plug-in host runtime (com.baidu.megapp), which no registry serves: holds
// the host's class-loader settings for plug-ins.
package com.baidu.megapp.classloader;

public class ClassLoaderConfigManager {
    private static volatile IClassLoaderConfig sConfig;

    private ClassLoaderConfigManager() {
    }

    public static void setClassLoaderConfig(IClassLoaderConfig config) {
        sConfig = config;
    }

    public static IClassLoaderConfig getClassLoaderConfig() {
        return sConfig;
    }
}
