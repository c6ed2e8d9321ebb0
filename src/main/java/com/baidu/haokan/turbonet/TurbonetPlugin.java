package com.baidu.haokan.turbonet;

import okhttp3.OkHttpClient;

/**
 * The Turbonet network plugin, as the app sees it. The plugin is delivered as a separate
 * package; until it is loaded (setLoaded by its loader) the app uses plain OkHttp: no Turbonet
 * client and no handle.
 */
public class TurbonetPlugin {
    private static volatile boolean sLoaded;
    private static volatile boolean sInitSuccess;
    private static volatile OkHttpClient sClient;
    private static volatile long sHandle;

    /** What the plugin's loader reports once the plugin runs. */
    public static synchronized void setLoaded(OkHttpClient client, long handle) {
        sClient = client;
        sHandle = handle;
        sLoaded = client != null;
        sInitSuccess = client != null && handle > 0;
    }

    public static boolean isLoaded() {
        return sLoaded;
    }

    public static boolean isInitSuccess() {
        return sInitSuccess;
    }

    /** The plugin's client, or null when it is not loaded. */
    public static OkHttpClient getTurbonetHttpClient() {
        return sClient;
    }

    public static boolean isTurbonetClient(OkHttpClient client) {
        return client != null && client == sClient;
    }

    /** The native handle that the players share, 0 without the plugin. */
    public static long getTurbonetHandle() {
        return sHandle;
    }
}
