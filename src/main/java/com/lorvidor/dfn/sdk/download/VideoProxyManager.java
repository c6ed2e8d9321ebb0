package com.lorvidor.dfn.sdk.download;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

import java.io.File;

/**
 * The video cache of the ad SDK: one proxy cache server, in "ad_video_cache" under the app's
 * cache directory, made on first use.
 */
public class VideoProxyManager {
    private static final int MAX_FILES = 20;

    private static VideoProxyManager sInstance;
    private HttpProxyCacheServer proxy;

    public static synchronized VideoProxyManager getInstance() {
        if (sInstance == null) {
            sInstance = new VideoProxyManager();
        }
        return sInstance;
    }

    public synchronized HttpProxyCacheServer getProxy(Context context) {
        if (proxy == null && context != null) {
            proxy = new HttpProxyCacheServer.Builder(context.getApplicationContext())
                    .cacheDirectory(new File(context.getApplicationContext().getCacheDir(), "ad_video_cache"))
                    .maxCacheFilesCount(MAX_FILES)
                    .build();
        }
        return proxy;
    }
}
