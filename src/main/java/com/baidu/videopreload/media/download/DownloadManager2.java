package com.baidu.videopreload.media.download;

import com.baidu.videopreload.cache.DiskCacheManager;
import com.baidu.videopreload.core.ExecutorFactory;
import com.baidu.videopreload.core.VideoPreLoader;
import com.baidu.videopreload.datasource.DataSource2;
import com.baidu.videopreload.datasource.factory.DataSourceFactory;
import com.baidu.videopreload.media.CacheDownloader;
import com.baidu.videopreload.media.MediaErrorListener;
import com.baidu.videopreload.util.Logger;
import com.baidu.videopreload.util.UrlKeys;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;

/**
 * Preloads the start of videos into the disk cache, one at a time, before they are played. When
 * a video is asked for by the player, its preload makes way (pause) for the proxy's own download.
 */
public class DownloadManager2 {

    private static final String TAG = "Video_Cache";
    private static final DownloadManager2 INSTANCE = new DownloadManager2();

    private final Map<String, CacheDownloader> downloads = new ConcurrentHashMap<>();
    private ExecutorService executor;

    public static DownloadManager2 getInstance() {
        return INSTANCE;
    }

    private synchronized ExecutorService executor() {
        if (executor == null) {
            executor = ExecutorFactory.newPreLoadExecutor();
        }
        return executor;
    }

    /** Caches the first {@code size} bytes of the video, unless they are cached or on their way. */
    public void preload(final String url, long size) {
        if (url == null || size == 0) {
            return;
        }
        final String key = UrlKeys.keyOf(url);
        if (downloads.containsKey(key) || DiskCacheManager.getInstance().isCached(url, size)) {
            return;
        }
        File file = DiskCacheManager.getInstance().getOrCreateFile(url);
        if (file == null) {
            return;
        }
        DataSource2 cacheFile = DataSourceFactory.fileDataSource(file);
        final CacheDownloader downloader = new CacheDownloader(
                DataSourceFactory.create(url, VideoPreLoader.getInstance().getConfig().sourceInfoStore),
                cacheFile, new MediaErrorListener() {
                    @Override
                    public void onError2(String failedUrl, int code, String msg) {
                        Logger.logError(TAG, "preload failed " + code + " " + msg + " " + failedUrl);
                    }
                });
        downloader.setMediaSize(size);
        downloader.start();
        downloads.put(key, downloader);
        try {
            executor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        downloader.run();
                    } finally {
                        downloads.remove(key, downloader);
                    }
                }
            });
        } catch (RejectedExecutionException e) {
            // Ten preloads wait already: this one is dropped.
            downloads.remove(key, downloader);
            downloader.cancel();
        }
    }

    public boolean isDownloading(String url) {
        return url != null && downloads.containsKey(UrlKeys.keyOf(url));
    }

    /** Stops the preload of the video; what it cached so far stays. */
    public void pause(String url) {
        CacheDownloader downloader = url != null ? downloads.remove(UrlKeys.keyOf(url)) : null;
        if (downloader != null) {
            downloader.cancel();
        }
    }
}
