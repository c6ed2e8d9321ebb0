// Stand-in for the maker's crash log system (com.baidu.searchbox.logsystem), which is not served:
// init installs the Java crash handler; native crashes have no catcher here.
package com.baidu.searchbox.logsystem.basic;

import android.content.Context;

import com.baidu.searchbox.logsystem.basic.javacrash.BaseUncaughtExceptionHandler;

public final class Loki {
    private static BaseUncaughtExceptionHandler sHandler;
    private static boolean sTracking;
    private static String sCyberVersion;

    private Loki() {
    }

    public static synchronized void init(Context context, BaseUncaughtExceptionHandler handler) {
        if (handler != null && handler != sHandler) {
            handler.setPrevious(Thread.getDefaultUncaughtExceptionHandler());
            Thread.setDefaultUncaughtExceptionHandler(handler);
            sHandler = handler;
        }
    }

    public static synchronized void startTrack() {
        sTracking = true;
    }

    public static boolean isTracking() {
        return sTracking;
    }

    public static void initNative(Context context, Object nativeCrashHandler, boolean async) {
        // no native crash catcher on this machine
    }

    public static void setCyberVersion(String version) {
        sCyberVersion = version;
    }
}
