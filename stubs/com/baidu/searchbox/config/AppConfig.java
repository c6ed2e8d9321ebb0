// Stand-in for the maker's build-flag holder (com.baidu.searchbox.config), which is not served: the
// host application sets whether it is a debug build and which debug aids are on.
package com.baidu.searchbox.config;

public final class AppConfig {
    private static boolean debug;

    private AppConfig() {
    }

    public static void init(boolean isDebug, boolean isGray, boolean isLog, boolean isBeta) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }
}
