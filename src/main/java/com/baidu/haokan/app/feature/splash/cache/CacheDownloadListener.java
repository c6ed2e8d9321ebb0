/*
 * Links a download task to SplashImageCache: nothing happens at start, and when the task ends with
 * COMPLETED the stored callback is set on the cache and the file at the task's path is moved into
 * cacheDir under fileName. Any other end cause does nothing.
 */
package com.baidu.haokan.app.feature.splash.cache;

import com.baidu.searchbox.bddownload.DownloadTask;
import com.baidu.searchbox.bddownload.core.cause.EndCause;
import com.baidu.searchbox.bddownload.core.listener.DownloadTaskStartEndListener;

public class CacheDownloadListener extends DownloadTaskStartEndListener {
    SplashImageCache cache;
    SplashImageCache.FeedCacheCallback callback;
    String cacheDir;
    String fileName;

    public CacheDownloadListener(SplashImageCache cache, SplashImageCache.FeedCacheCallback callback, String cacheDir, String fileName) {
        this.cache = cache;
        this.callback = callback;
        this.cacheDir = cacheDir;
        this.fileName = fileName;
    }

    @Override
    public void taskStart(DownloadTask task) {

    }

    @Override
    public void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {
        if (cause == EndCause.COMPLETED) {
            cache.setListener(callback);
            cache.moveFileAsync(cacheDir, fileName,
                    task.getFile().getAbsolutePath());
        }
    }
}
