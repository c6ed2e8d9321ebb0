/*
 * Receives the splash image cache download result and reports it to the loader, logging the time
 * elapsed since startTime under cpc_download.
 */
package com.baidu.haokan.app.feature.splash;

import com.baidu.haokan.app.feature.splash.cache.SplashImageCache2;

public class DownloadCallback2 implements SplashImageCache2.SplashCacheCallback {
    public final SplashAdLoader loader;
    public final SplashImageCache2 cache;
    public final long startTime;

    public DownloadCallback2(SplashAdLoader loader, SplashImageCache2 cache, long startTime) {
        this.loader = loader;
        this.cache = cache;
        this.startTime = startTime;
    }

    @Override
    public void onSuccess() {
        // A success report is checked again with isEntryReady, so the loader marks the download
        // done only when the cached entry is usable.
        boolean ready = cache.isEntryReady(loader.adEntity);
        SplashAdLoader.logCostTime("cpc_download", startTime, true);
        SplashAdLoader.triggerDownloadResult(loader, ready);
    }

    @Override
    public void onFailed() {
        SplashAdLoader.logCostTime("cpc_download", startTime, false);
        SplashAdLoader.triggerDownloadResult(loader, false);
    }
}
