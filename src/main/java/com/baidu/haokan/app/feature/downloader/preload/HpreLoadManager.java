/*
 * Static facade over the VideoPreLoader proxy cache that lets callers use it without checking
 * whether it started. init must run first: it stores VideoPreLoader.init's result in
 * preLoadIsInit, and every other method tests that flag and, while it is false, does nothing or
 * returns a fallback (the original URL, false or 0). beginPreLoadVideo picks a source URL and
 * preload size from a VideoEntity, then preDownLoadeVideo may rewrite that URL for save-flow when
 * off Wi-Fi and records the size with the preloader. isVideoPreLoad combines the PreLoadConfig
 * switches with the current network to decide whether preloading is allowed.
 */
package com.baidu.haokan.app.feature.downloader.preload;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.saveflow.SaveFlowManager;
import com.baidu.haokan.framework.net.NetType;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.videopreload.cache.DiskCacheManager;
import com.baidu.videopreload.core.ProxyConfig;
import com.baidu.videopreload.core.VideoPreLoader;
import com.baidu.videopreload.media.MediaErrorListener;

public class HpreLoadManager {

    /**
     * Set by init to VideoPreLoader.init's result. It is public and non-final, so code outside
     * this class can also change it and thereby switch every wrapper below on or off.
     */
    public static boolean preLoadIsInit = false;

    public HpreLoadManager() {
    }

    public static void init(Application application) {
        // Sizes come from PreLoadConfig, so with unset prefs the cache gets 500 MB and each
        // preload 819200 bytes; the proxy's own disk cache and logging are turned off.
        preLoadIsInit = VideoPreLoader.init(application, new ProxyConfig.ProxyConfigBuilder(application)
                .setCacheSizeMb(PreLoadConfig.getMaxSize())
                .setPreloadSize(PreLoadConfig.getPreLoadSize())
                .setLogEnabled(false)
                .setCacheEnabled(false)
                .build());
        // The KPI log is sent for both outcomes, carrying the success flag.
        KPILog.sendInitPreLoadSuccessLog(preLoadIsInit);
    }

    /**
     * 根据需求动态缓存或获取视频
     *
     * @param videoUrl 原视频路径
     * @param length   需求大小
     * @param timeout  需求时间
     * @return 代理地址，预缓存未初始化时返回视频原地址
     */
    public static String getProxyUrl(String videoUrl, long length, int timeout) {

        // Without the preloader the caller gets its own URL back and plays straight from the
        // source.
        if (getPreLoadIsInit()) {
            return VideoPreLoader.getInstance().getProxyUrl(videoUrl, length, timeout);
        } else {
            return videoUrl;
        }
    }

    /**
     *
     * @param videoUrl 原视频路径
     * @param timeout  需求时间
     */
    public static String getProxyUrl(String videoUrl, int timeout) {
        if (getPreLoadIsInit()) {
            return VideoPreLoader.getInstance().getProxyUrl(videoUrl, timeout);
        } else {
            return videoUrl;
        }
    }


    /**
     * 记录当前正在播放的视频URL
     *
     * @param videoUrl 当前正在播放的视频url
     */
    public static void setPlayVideoUrl(String videoUrl) {
        if (getPreLoadIsInit()) {
            VideoPreLoader.getInstance().setPlayVideoUrl(videoUrl);
        }
    }

    /**
     * 记录contentLength值
     *
     * @param videoUrl      视频url
     * @param contentLength 文件大小
     */
    public static void preDownLoadeVideo(String videoUrl, long contentLength, String vid) {
        if (getPreLoadIsInit()) {
            if (!TextUtils.isEmpty(videoUrl)) {
                // Off Wi-Fi with save-flow on, the URL is rewritten by SaveFlowManager; off Wi-Fi
                // without it, a failed transform is logged with ERROR_NOT_HOLYCARD and the URL
                // stays as is; on Wi-Fi nothing changes.
                if (!NetworkMonitor.getInstance().isWifi(Application.get())
                        && SaveFlowManager.getInstance().getSaveFlowStatus(Application.get())) {
                    videoUrl = SaveFlowManager.getInstance().changeSaveFlowUrl(Application.get(), videoUrl);
                } else if (!NetworkMonitor.getInstance().isWifi(Application.get())) {
                    SaveFlowManager.sendHolycardTransformLog(Application.get(), false, videoUrl, SaveFlowManager.ERROR_NOT_HOLYCARD);
                }
                // The length is recorded under the possibly rewritten URL, so a later getProxyUrl
                // must use that same form to hit this entry.
                VideoPreLoader.getInstance().recordContentLength(videoUrl, contentLength);
            }
        }
    }

    /**
     * 边放变下
     */
    public static boolean getPlayStateToCache(String sourceUrl) {
        if (getPreLoadIsInit()) {
            return VideoPreLoader.getInstance().getPlayStateToCache(sourceUrl);
        }
        return false;
    }

    /**
     * 错误监听
     */
    public static void setVideoFailListener(String sourceUrl, MediaErrorListener weirdNetReconnectListener) {
        if (getPreLoadIsInit()) {
            VideoPreLoader.getInstance().setVideoFailListener(sourceUrl, weirdNetReconnectListener);
        }
    }

    /**
     * 获取本地缓存文件大小
     */
    public static long getPreLoadSize() {
        if (getPreLoadIsInit()) {
            // The size is read from DiskCacheManager rather than VideoPreLoader, and is 0 whenever
            // init has not succeeded.
            return DiskCacheManager.getInstance().getSize();
        }
        return 0;
    }

    public static void clearPreLoadAllCache() {
        if (getPreLoadIsInit()) {
            VideoPreLoader.getInstance().clearCache();
        }
    }

    public static boolean getPreLoadIsInit() {
        return preLoadIsInit;
    }

    /**
     * 判断是否可以预缓存
     */
    public static boolean isVideoPreLoad(Context context) {
        if (!getPreLoadIsInit()) {
            return false;
        }

        //查看是否需要节省流量

        if (PreLoadConfig.isFeedPreloadEnabled() && (NetworkMonitor.getInstance().isWifi(Application.get()) || SaveFlowManager.getInstance().getSaveFlowStatus(Application.get()))) {
            return true;
        }

        if(PreLoadConfig.isFeedPreloadEnabled4g() && NetworkMonitor.getInstance().isNetworkAvailable()) {
            return true;
        }

        return false;
    }

    /**
     * 根据视频类型选择预缓存的视频地址和预缓存大小
     * 其他类型在wifi或节省流量时优先选sc地址，其次hd地址
     *
     * @param context   上下文
     * @param entity    视频实体
     * @param videoType 视频类型  0-sd 1—hd 2-sc
     */
    public static void beginPreLoadVideo(Context context, VideoEntity entity, int videoType) {
        if (!getPreLoadIsInit() || entity == null) {
            return;
        }
        // video_src is the fallback URL, and a null size means nothing is preloaded unless a
        // branch below sets one.
        String videoURL = entity.video_src;
        String preLoadSize = null;

        if (videoType == 1) {// hd
            videoURL = entity.getVideoSrcHd();
            preLoadSize = entity.getHdPreLoadSize();
        } else if (videoType == 2) {//2 -sc
            videoURL = entity.getVideoSrcSc();
            preLoadSize = entity.getScPreLoadSize();
        } else if (videoType == 0) {//sd
            videoURL = entity.getVideoSrcSd();
            preLoadSize = entity.getSdPreLoadSize();
            //sd地址为空时使用video_src
            if (TextUtils.isEmpty(videoURL)) {
                // Only the sd branch falls back to video_src; hd and sc keep whatever URL the
                // entity returns, even empty, and an empty URL is then ignored by
                // preDownLoadeVideo.
                videoURL = entity.video_src;
            }
        } else {
            // Any other type uses getNetType() rather than isWifi. Off Wi-Fi without save-flow, or
            // with neither sc nor hd present, preLoadSize stays null and the method ends without
            // preloading.
            if (NetworkMonitor.getInstance().getNetType() == NetType.Wifi || SaveFlowManager.getInstance().getSaveFlowStatus(Application.get())) {
                //sc
                if (!TextUtils.isEmpty(entity.getVideoSrcSc())) {
                    videoURL = entity.getVideoSrcSc();
                    preLoadSize = entity.getScPreLoadSize();
                } else if (!TextUtils.isEmpty(entity.getVideoSrcHd())) {
                    videoURL = entity.getVideoSrcHd();
                    preLoadSize = entity.getHdPreLoadSize();
                }
            }
        }
        if (!TextUtils.isEmpty(preLoadSize)) {
            try {
                // A size of "819200" records 819200 bytes for the chosen URL; "0" or a negative
                // value is skipped, and non-numeric text throws NumberFormatException, which is
                // printed and ignored.
                if (Long.parseLong(preLoadSize) > 0L) {
                    preDownLoadeVideo(videoURL, Long.parseLong(preLoadSize), entity.vid);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
