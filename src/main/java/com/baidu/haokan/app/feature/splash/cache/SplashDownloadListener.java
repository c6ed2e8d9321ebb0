/*
 * Receives the end of a splash media download started by SplashImageCache2.cacheEntry. On
 * completion it logs success unless silent, then asks the cache to rename the temporary file to
 * its final name; the rename task later reports success or failure through the cache listener. On
 * any other end cause it logs failure and reports failure at once.
 */
package com.baidu.haokan.app.feature.splash.cache;

import com.baidu.haokan.app.feature.splash.entity.SplashImageEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.searchbox.bddownload.DownloadTask;
import com.baidu.searchbox.bddownload.core.cause.EndCause;

public class SplashDownloadListener extends SplashImageCache2.CacheTaskListener {

    public final SplashImageCache2 cache;
    public final boolean silent;
    public final SplashImageEntity splashImage;
    public final String dirPath;
    public final String fileName;

    /**
     * cacheEntry passes the same cache for both arguments; the second is kept only through the
     * parent's weak reference.
     */
    public SplashDownloadListener(SplashImageCache2 cache, SplashImageCache2 cacheRef, boolean silent,
                                  SplashImageEntity splashImageEntity, String dirPath, String fileName) {
        super(cacheRef);
        this.cache = cache;
        this.silent = silent;
        splashImage = splashImageEntity;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    @Override
    public void taskStart(DownloadTask task) {

    }

    @Override
    public void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {
        if (cause == EndCause.COMPLETED) {
            if (!silent) {
                // The hot-splash flag sent here is whatever the latest cacheEntries call stored.
                KPILog.sendSplashDownloadData(splashImage.getSplashImageId(), SplashImageCache2.isHotSplash(cache), true);
            }
            // 完成后重命名
            cache.moveFileAsync(dirPath, fileName, task.getFile().getAbsolutePath());
        } else {
            if (!silent) {
                KPILog.sendSplashDownloadData(splashImage.getSplashImageId(), SplashImageCache2.isHotSplash(cache), false);
            }
            // Any end cause other than COMPLETED reaches the listener's onFailed, and no rename is
            // attempted.
            SplashImageCache2.setHotSplash(cache, false);
        }
    }
}
