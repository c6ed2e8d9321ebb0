/*
 * Downloads a splash image into the splash cache directory and records it as the current feed
 * image. cacheSplashImage names the file by the MD5 of its URL; if a non-empty file already exists
 * the callback succeeds at once, otherwise a download starts and CacheDownloadListener passes the
 * callback to the cache when it completes. FeedCacheCallback.onSuccess saves the URL and time
 * window to Preference and queues OldCacheCleaner to remove the other files.
 */
package com.baidu.haokan.app.feature.splash.cache;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.app.feature.splash.entity.SplashEntity;
import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.preference.Preference;
import com.baidu.rm.utils.StorageUtils2;
import com.baidu.rm.utils.Md5Utils;
import com.baidu.haokan.external.kpi.download.DownloadHelper;

import java.io.File;

/**
 * 将开机广告图片缓存到本地
 */
public class SplashImageCache extends SplashImageCache2 {

    public String getCacheDir() {
        StringBuilder sb = new StringBuilder();
        sb.append(StorageUtils2.getCachePath());
        sb.append(File.separator);
        sb.append("splash");
        return sb.toString();
    }

    /**
     * The same URL always maps to the same name, its MD5 digest string plus ".jpg"; a null URL
     * gives null.
     */
    public String getCacheFileName(String url) {
        if (url == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        builder.append(Md5Utils.MD5(url));
        builder.append(".jpg");

        return builder.toString();
    }

    public void cacheSplashImage(Context context, SplashEntity.TimedImage data) {
        if (data == null) {
            return;
        }
        if (TextUtils.isEmpty(data.image)) {
            return;
        }

        String url = data.image;
        long beginTime = data.beginTime;
        long endTime = data.endTime;

        String cacheDir = getCacheDir();
        String fileName = getCacheFileName(url);
        String filePath = joinPath(cacheDir, fileName);
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        FeedCacheCallback callback = new FeedCacheCallback(url, beginTime, endTime, filePath);
        // An existing non-empty file is reused without downloading, and the callback then runs on
        // the caller's thread.
        if (!TextUtils.isEmpty(filePath) && StorageUtils2.getFileLength(filePath) > 0 && fileExists(filePath)) {
            callback.onSuccess();
            return;
        }

        DownloadHelper.startDownload(url, cacheDir, fileName + "",
                new CacheDownloadListener(SplashImageCache.this, callback, cacheDir, fileName));
    }

    public static void startOldCacheCleanup(SplashImageCache cache, String filePath) {
        cache.deleteOldCacheFiles(filePath);
    }

    /**
     * Holds the image's URL, time window and target path until caching ends; onFailed does
     * nothing, so a failure leaves the earlier preferences and files as they were.
     */
    class FeedCacheCallback implements SplashCacheCallback {
        public String imageUrl;
        public long beginTime;
        public long endTime;
        public String filePath;

        public FeedCacheCallback(String imageUrl, long beginTime, long endTime, String filePath) {
            this.imageUrl = imageUrl;
            this.beginTime = beginTime;
            this.endTime = endTime;
            this.filePath = filePath;
        }

        @Override
        public void onSuccess() {
            // Unregisters itself from the cache before saving; the cleanup then keeps only the
            // file at filePath.
            setListener(null);
            Preference.setFeedImageUrl(imageUrl);
            Preference.setFeedBeginTime(beginTime);
            Preference.setFeedEndTime(endTime);

            // 清掉其他的缓存
            startOldCacheCleanup(SplashImageCache.this, filePath);
        }

        @Override
        public void onFailed() {
        }
    }

    private void deleteOldCacheFiles(String name) {
        ThreadManager.getInstance().run(new OldCacheCleaner(SplashImageCache.this, name));
    }

}
