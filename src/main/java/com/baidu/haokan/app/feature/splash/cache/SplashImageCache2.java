/*
 * Keeps splash ad images and videos in a local cache. Each ad URL maps to an MD5-named file under
 * splash/images or splash/video; downloads go to a temporary name and are renamed when they
 * finish. cacheEntries drives the flow: it calls cacheEntry for each ad, then, when isHotSplash is
 * false, queues a CleanupTask for each directory. SplashDownloadListener and RenameFileTask finish
 * the download path. Results reach the single SplashCacheCallback set through setListener, once
 * per entry, and isEntryReady later checks whether a cached ad can be shown.
 */
package com.baidu.haokan.app.feature.splash.cache;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.app.feature.splash.SplashTopViewManager;
import com.baidu.haokan.app.feature.splash.entity.SplashImageEntity;
import com.baidu.haokan.external.kpi.download.DownloadHelper;
import com.baidu.haokan.external.login.LoginController;
import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.rm.utils.HashUtils;
import com.baidu.rm.utils.StorageUtils2;
import com.baidu.searchbox.bddownload.core.listener.DownloadTaskStartEndListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SplashImageCache2 extends SplashSync {

    /**
     * Each cacheEntries call sets this and download listeners read it when they log, so it
     * reflects the latest batch.
     */
    public boolean mIsHotSplash;
    public SplashCacheCallback listener;

    /**
     * 根据内容类型获取缓存目录
     * @param type 内容类型
     */
    public String getCacheDirectory(int type) {
        StringBuilder builder = new StringBuilder();
        builder.append(StorageUtils2.getCachePath());
        builder.append(File.separator);
        builder.append("splash");

        // Types 1 and 2 go to <cache>/splash/video; every other type goes to
        // <cache>/splash/images.
        if (isVideoType(type)) {
            builder.append(File.separator).append("video");
        } else {
            builder.append(File.separator).append("images");
        }

        return builder.toString();
    }

    /**
     * 拼接路径与文件名
     */
    public String joinPath(String dir, String fileName) {
        // Returns null when either part is empty, and cacheEntry treats that as a failure.
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(fileName)) {
            return null;
        }

        return dir + File.separator + fileName;
    }

    /**
     * 根据url地址创建文件名
     */
    public String buildFileName(String url, int type) {
        if (url == null) {
            return null;
        }

        // The same URL always yields the same name, so a cached file is found again by rebuilding
        // the name from the URL; for example, type 2 gives <md5>.mp4 and type 4 gives <md5>.jpg.
        String MD5 = HashUtils.MD5(url);
        if (isVideoType(type)) {
            return MD5 + ".mp4";
        }

        return MD5 + ".jpg";
    }

    /**
     * 初始化图片信息
     */
    public void cacheEntries(final Context context, final List<SplashImageEntity> splashImages, final boolean isHotSplash) {
        // Stored before any download starts so that listeners created below read this batch's
        // flag.
        mIsHotSplash = isHotSplash;
        List<String> reservedImages = new ArrayList<>();
        List<String> reservedVideos = new ArrayList<>();
        for (SplashImageEntity splashImage : splashImages) {

            // 装载图片
            String name = cacheEntry(context, splashImage, false);
            // A name is listed whether the file was already cached or its download has only just
            // begun, so the final name is on the keep list before the download ends.
            if (!TextUtils.isEmpty(name)) {
                if (isVideoType(splashImage.getContentType())) {
                    reservedVideos.add(name);
                } else {
                    reservedImages.add(name);
                }
            }
        }

        // Cleanup runs only when isHotSplash is false; type 4 selects the images directory and
        // type 1 the video directory.
        if (!isHotSplash) {
            // 删除冗余的图片
            cleanStaleFiles(reservedImages, 4);

            // 如果正在显示Video广告，则将该视频地址加入白名单
            SplashTopViewManager splashTopView = SplashTopViewManager.getInstance();
            // The path of the video now on screen is added to the keep list for the video folder.
            if (splashTopView.isShowing() && !TextUtils.isEmpty(splashTopView.getCachePath())) {
                reservedVideos.add(splashTopView.getCachePath());
            }

            // 删除冗余的视频文件
            cleanStaleFiles(reservedVideos, 1);
        }
    }

    /**
     * 缓存单个实体
     */
    public String cacheEntry(final Context context, final SplashImageEntity splashImage, final boolean silent) {
        if (splashImage == null || TextUtils.isEmpty(splashImage.getAdUrl())) {
            return null;
        }

        final String dirPath = getCacheDirectory(splashImage.getContentType());
        final String fileName = buildFileName(splashImage.getAdUrl(), splashImage.getContentType());
        final String filePath = joinPath(dirPath, fileName);

        // An empty path means the URL or the name was missing, and the listener hears failure.
        if (TextUtils.isEmpty(filePath)) {
            notifyListener(false);
            return null;
        }

        // 图片存在，直接返回
        if (!TextUtils.isEmpty(filePath)
                && StorageUtils2.getFileLength(filePath) > 0
                && fileExists(filePath)) {
            notifyListener(true);
            return fileName;
        }

        // 临时文件名
        String tempFileName = fileName + "____";

        DownloadHelper.startDownload(
                splashImage.getAdUrl(),
                dirPath,
                tempFileName,
                new SplashDownloadListener(this, this, silent, splashImage, dirPath, fileName));
        // The final name is returned before the download finishes, and the outcome arrives later
        // through the listener.
        return fileName;
    }

    /**
     * 根据文件名移动文件
     */
    public void moveFileAsync(String dirPath, String fileName, String tempfilePath) {
        ThreadManager.getInstance()
                .run(new RenameFileTask(this, dirPath, fileName, tempfilePath));
    }

    /**
     * 删除文件夹下多余的文件
     */
    private void cleanStaleFiles(List<String> stableNames, int type) {
        ThreadManager.getInstance()
                .run(new CleanupTask(this, type, stableNames));
    }

    /**
     * 获取广告图片路径
     */
    public String getCachedFilePath(SplashImageEntity splashImage) {
        // Rebuilds the same path cacheEntry used, so it finds files cached earlier; it yields null
        // when the URL is null.
        String dirPath = getCacheDirectory(splashImage.getContentType());
        String fileName = buildFileName(splashImage.getAdUrl(), splashImage.getContentType());
        return joinPath(dirPath, fileName);
    }

    /**
     * 判断实体是否可用
     */
    public boolean isEntryReady(SplashImageEntity splashImage) {
        String cachedPath = getCachedFilePath(splashImage);
        // On a hit the path is written into the entity, even if canShowEntity then rejects the ad.
        if (!TextUtils.isEmpty(cachedPath)
                && StorageUtils2.getFileLength(cachedPath) > 0L
                && fileExists(cachedPath)) {

            // 回写图片地址
            splashImage.setImageCachePath(cachedPath);

            // 是否可以显示该广告
            return canShowEntity(splashImage);
        }

        return false;
    }

    /**
     * 判断是否可以显示
     */
    private boolean canShowEntity(SplashImageEntity splashImage) {
        // Ads that guide the user to log in are shown only to users who are not logged in; all
        // other ads pass.
        if (splashImage.isGuideLogin()) {
            return !LoginController.isLogin();
        }

        return true;
    }

    public void setListener(SplashCacheCallback listener) {
        this.listener = listener;
    }

    private void notifyListener(boolean isReady) {
        // With no listener set, the result is dropped.
        if (listener == null) {
            return;
        }

        if (isReady) {
            listener.onSuccess();
        } else {
            listener.onFailed();
        }

    }

    /**
     * 检测是否视频类型
     */
    public boolean isVideoType(int type) {
        // Any value other than 1 or 2, including the 4 used for cleanup, is treated as an image.
        return type == 1 || type == 2;
    }

    public interface SplashCacheCallback {
        void onSuccess();

        void onFailed();
    }

    /**
     * Passes an outcome to notifyListener; the stored mIsHotSplash value is not changed.
     */
    public static void setHotSplash(SplashImageCache2 cache, boolean isSuccess) {
        cache.notifyListener(isSuccess);
    }

    public static boolean isHotSplash(SplashImageCache2 cache) {
        return cache.mIsHotSplash;
    }

    static abstract class CacheTaskListener extends DownloadTaskStartEndListener {

        /**
         * A weak reference does not by itself keep the cache reachable while a download is
         * pending.
         */
        public WeakReference<SplashImageCache2> cacheRef;

        public CacheTaskListener(SplashImageCache2 cache) {
            cacheRef = new WeakReference<SplashImageCache2>(cache);
        }
    }
}
