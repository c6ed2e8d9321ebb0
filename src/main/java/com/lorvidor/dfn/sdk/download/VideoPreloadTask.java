package com.lorvidor.dfn.sdk.download;

import android.content.Context;
import android.text.TextUtils;

import com.danikula.videocache.HttpProxyCacheServer;
import com.lorvidor.dfn.sdk.bean.AdEventData;

import java.io.File;

/**
 * Loads the start of an ad's video into the cache directory it is given (the ad video cache) in
 * the background, so that it starts
 * at once when shown. One task runs once; cancel stops waiting for it (a download already running
 * finishes, its result stays in the cache).
 */
public class VideoPreloadTask {
    /**
     * Player error that does not count as a failure of the ad video (-38: a call in the wrong
     * player state, reported while switching videos).
     */
    public static final int IGNORED_ERROR = -38;

    private final Context context;
    private final String cacheDir;
    private final AdEventData adData;
    private volatile boolean running;
    private volatile boolean cancelled;
    private Thread thread;

    public VideoPreloadTask(Context context, String cacheDir, AdEventData adData) {
        this.context = context == null ? null : context.getApplicationContext();
        this.cacheDir = cacheDir;
        this.adData = adData;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public synchronized void start() {
        if (running || cancelled || context == null || adData == null) {
            return;
        }
        final String url = normalizeUrl(adData.getVideoUrl());
        if (TextUtils.isEmpty(url)) {
            return;
        }
        running = true;
        thread = new Thread(() -> {
            HttpProxyCacheServer proxy = null;
            try {
                proxy = TextUtils.isEmpty(cacheDir) ? new HttpProxyCacheServer(context)
                        : new HttpProxyCacheServer.Builder(context).cacheDirectory(new File(cacheDir)).build();
                if (proxy != null && !cancelled && !proxy.isCached(url)) {
                    proxy.preload(context, url);
                }
            } finally {
                if (proxy != null) {
                    proxy.shutdown();
                }
                running = false;
            }
        }, "ad-video-preload");
        thread.start();
    }

    public synchronized void cancel() {
        cancelled = true;
        if (thread != null) {
            thread.interrupt();
        }
        running = false;
    }

    /** The url trimmed, with "https:" before a scheme-relative "//host/..." url; null stays null. */
    public static String normalizeUrl(String url) {
        if (url == null) {
            return null;
        }
        String trimmed = url.trim();
        if (trimmed.startsWith("//")) {
            return "https:" + trimmed;
        }
        return trimmed;
    }
}
