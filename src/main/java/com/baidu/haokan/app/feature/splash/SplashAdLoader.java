/*
 * Coordinates a splash ad load that must finish within a time limit: awaitAndShow starts the
 * request, then blocks on a single-count latch for up to the configured timeout. RequestCallback
 * parses the reply and calls downloadAd, and the image cache result, or any failure, ends in
 * markDownloadDone, which records success and releases the latch. After the wait the ad path runs
 * only if the latch was released in time and the download succeeded; otherwise the manager's top
 * view path runs.
 */
package com.baidu.haokan.app.feature.splash;

import android.os.Looper;
import android.text.TextUtils;

import com.baidu.haokan.app.feature.splash.cache.SplashAdModel;
import com.baidu.haokan.app.feature.splash.cache.SplashImageCache2;
import com.baidu.haokan.app.feature.splash.entity.SplashImageEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.businessutil.StartTimeTracker;
import com.baidu.haokan.concurrent.ThreadManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Uses a CountDownLatch to wait (with a timeout) for the ad request and image download before showing the splash.
 */
public class SplashAdLoader {
    public boolean downloadDone;
    /**
     * True until the latch wait returns, then holds whether the latch was released before the
     * timeout; RequestCallback reads it to skip late replies.
     */
    public boolean mResult;
    public CountDownLatch latch;
    public SplashImageEntity adEntity;

    public static void triggerDownload(SplashAdLoader loader) {
        loader.downloadAd();
    }

    public static void triggerAwait(SplashAdLoader loader, SplashManager.SplashCallback callback) {
        loader.awaitAndShow(callback);
    }

    public static void triggerDownloadResult(SplashAdLoader loader, boolean success) {
        loader.markDownloadDone(success);
    }

    public SplashAdLoader() {
        // One count, so the first markDownloadDone releases the waiter and later calls leave the
        // latch unchanged.
        latch = new CountDownLatch(1);
        downloadDone = false;
        mResult = true;
    }

    public void loadAd(SplashManager.SplashCallback callback) {
        AwaitRunnable r = new AwaitRunnable(this, callback);
        // Waiting blocks, so never do it on the main thread
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ThreadManager.getInstance().run(r);
        } else {
            r.run();
        }
    }

    private void awaitAndShow(SplashManager.SplashCallback callback) {
        StartTimeTracker.beginColdPhase();
        long timeout = SplashPreferences.getBesSplashTimeOut();
        requestAd();

        try {
            // For example, with a 3000 ms timeout a download finishing at 1200 ms makes await
            // return true at 1200 ms, while one finishing at 3500 ms makes it return false at 3000
            // ms.
            mResult = latch.await(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        KPILog.sendBesSplashNoticeLog("actual_tail", mResult, timeout);

        // downloadDone is needed as well because the latch is also released on failures.
        if (mResult && downloadDone) {
            showAd(callback);
        } else {
            SplashManager.getInstance().tryShowTopView(callback);
        }
    }

    private void requestAd() {
        long start = System.currentTimeMillis();
        SplashAdModel model = new SplashAdModel();
        model.load(null, new RequestCallback(this, start));
    }

    private void downloadAd() {
        long start = System.currentTimeMillis();
        SplashImageCache2 cache = new SplashImageCache2();

        if (cache.isEntryReady(adEntity)) {
            logCostTime("cpc_download", start, true);
            markDownloadDone(true);
        } else {
            cache.cacheEntry(null, adEntity, true);
            cache.setListener(new DownloadCallback2(this, cache, start));
        }
    }

    public static void logCostTime(String tag, long start, boolean success) {
        long elapsed = System.currentTimeMillis() - start;
        KPILog.sendBesSplashTimeLog(tag, elapsed, success);
    }

    private void markDownloadDone(boolean success) {
        downloadDone = success;
        latch.countDown();
    }

    private void showAd(SplashManager.SplashCallback callback) {
        if (adEntity != null) {
            String path = adEntity.getImageCachePath();
            adEntity.setRealShowBeginTime(System.currentTimeMillis());
            // A missing cache path turns the ad into null before it is handed to showSplashAd.
            if (TextUtils.isEmpty(path)) {
                adEntity = null;
            }
            SplashManager.getInstance().showSplashAd(adEntity, callback);
        } else {
            SplashManager.getInstance().goToHome(callback);
        }
    }
}
