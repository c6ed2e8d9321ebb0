// Stand-in for the maker's native crash catcher (com.baidu.disasterrecovery.jnicrash), which is not
// served. The debug screen's buttons make a crash; with no native library here, the crash is an
// uncaught error on the calling thread.
package com.baidu.disasterrecovery.jnicrash;

public final class NativeCrashHelper {
    private NativeCrashHelper() {
    }

    public static void makeCrash() {
        throw new IllegalStateException("native crash requested");
    }

    public static void makeCrashpadCrash() {
        throw new IllegalStateException("crashpad crash requested");
    }
}
