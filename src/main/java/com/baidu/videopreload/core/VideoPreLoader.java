/*
 * The library entry point. init builds the singleton with a ProxyConfig and a ProxyServer.
 * getProxyUrl records a size for the URL and sets the cache mode. It then returns a file URI for a
 * complete cached file, a proxy URL for a partly cached one, or the original URL. The recorded
 * sizes are consumed when ProxyServer creates a session. Failure listeners are kept by URL key,
 * along with the URL currently being played.
 */
package com.baidu.videopreload.core;

import android.content.Context;
import android.net.Uri;

import com.baidu.videopreload.cache.DiskCacheManager;
import com.baidu.videopreload.cache.MemoryCache;
import com.baidu.videopreload.datasource.factory.ContentInfo;
import com.baidu.videopreload.media.MediaErrorListener;
import com.baidu.videopreload.media.download.DownloadManager2;
import com.baidu.videopreload.util.Logger;
import com.baidu.videopreload.util.Preconditions;
import com.baidu.videopreload.util.UrlKeys;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide singleton: init creates it and getInstance returns it. It owns the ProxyServer and
 * keeps recorded sizes and failure listeners per URL.
 */
public class VideoPreLoader {

    /**
     * volatile so that the double-checked lock in init publishes a fully built instance.
     */
    public static volatile VideoPreLoader instance;
    public ProxyServer proxyServer;
    public ProxyConfig config;
    public Map<String, Long> contentLengths;
    public Map<String, MediaErrorListener> failListeners;
    public volatile String playVideoUrl = "";
    public Context appContext;

    private VideoPreLoader(Context context) {
        appContext = context;
    }

    public static VideoPreLoader getInstance() {
        if (instance == null) {
            // Throws until init has created the instance.
            throw new RuntimeException("VideoPreLoader ＝ null，Please init() to initialize it");
        }
        return instance;
    }

    /**
     * Returns true at once if an instance exists; a later call's config is then ignored.
     */
    public static boolean init(Context context, ProxyConfig config) {
        if (instance != null) {
            return true;
        }
        synchronized (VideoPreLoader.class) {
            if (instance == null) {
                VideoPreLoader preLoader = new VideoPreLoader(Preconditions.checkNotNull(context).getApplicationContext());
                // On failure instance stays null, so getInstance keeps throwing and a later init
                // may try again.
                if (!preLoader.initInternal(config)) {
                    return false;
                }
                instance = preLoader;
            }
        }
        return true;
    }

    /**
     * Any exception (a null config, or a failure building ProxyServer) triggers destroy and a
     * false return; the maps are created first so that they exist.
     */
    private boolean initInternal(ProxyConfig config) {
        try {
            contentLengths = new ConcurrentHashMap<>();
            failListeners = new ConcurrentHashMap<>();
            this.config = Preconditions.checkNotNull(config);
            this.proxyServer = new ProxyServer(this.config);
            Logger.setEnabled(this.config.logEnabled);
            return true;
        } catch (Exception e) {
            destroy();
            return false;
        }
    }

    /**
     * Keys are raw URLs, not UrlKeys. Reading a value removes it, so a recorded size is used once;
     * an absent entry yields 512 × 1024 = 524,288.
     */
    public long getContentLength(String url) {
        long contentLength = 512 * (1 << 10);
        if (contentLengths.containsKey(url)) {
            contentLength = contentLengths.remove(url);
        }
        return contentLength;
    }

    public boolean isCached(String videoUrl) {
        return proxyServer != null ? proxyServer.isCached(videoUrl) : false;
    }

    public void recordContentLength(String videoUrl, long contentLength) {
        // Does not write to contentLengths; it only asks DownloadManager2 to preload the URL with
        // this length.
        DownloadManager2.getInstance().preload(videoUrl, contentLength);
    }

    /**
     * A null listener is ignored; a listener already stored under the same key is replaced.
     */
    public void setVideoFailListener(String videoUrl, MediaErrorListener failListener) {
        if (failListener == null) {
            return;
        }
        if(this.failListeners.containsKey(UrlKeys.keyOf(videoUrl))) {
            this.failListeners.remove(UrlKeys.keyOf(videoUrl));
        }
        this.failListeners.put(UrlKeys.keyOf(videoUrl), failListener);
    }

    public MediaErrorListener removeVideoFailListener(String videoUrl){
        if (failListeners.containsKey(UrlKeys.keyOf(videoUrl))) {
            return failListeners.remove(UrlKeys.keyOf(videoUrl));
        }
        return null;
    }

    /**
     * Stops the server, shuts down the executor at once and closes the store; each step is skipped
     * when its field is still null, which happens when init fails early.
     */
    private void destroy() {
        if (proxyServer != null) {
            proxyServer.shutdown();
            proxyServer = null;
        }
        if (config != null) {
            config.executor.shutdownNow();
            config.sourceInfoStore.close2();
            config = null;
        }
        if (failListeners != null) {
            failListeners.clear();
        }
    }

    public MediaErrorListener getVideoFailListener(String videoUrl) {
        return failListeners.containsKey(UrlKeys.keyOf(videoUrl))
                ? failListeners.get(UrlKeys.keyOf(videoUrl))
                : null;
    }

    public String getPlayVideoUrl() {
        return playVideoUrl;
    }

    /**
     * Null is ignored, so the last non-null URL is kept.
     */
    public void setPlayVideoUrl(String implicitVideoUrl) {
        if (implicitVideoUrl != null) {
            this.playVideoUrl = implicitVideoUrl;
        }
    }

    public void clearCache() {
        DiskCacheManager.getInstance().clearCache();
    }

    public ProxyConfig getConfig() {
        return config;
    }

    /**
     * 视频播放视频时获取视频是否已缓存
     */
    public boolean getPlayStateToCache(String url) {
        // Uses the same 8 × 1024 = 8192 argument to isCached that resolveProxyUrl uses.
        return DiskCacheManager.getInstance().isCached(url, 8 * 1024);
    }

    public String getProxyUrl(String url, int cacheMode) {
        // Records -1 as the size for this URL.
        return getProxyUrl(url,-1,cacheMode);
    }

    public String getProxyUrl(String url, long videoSize, int cacheMode) {
        // The size is stored under the raw URL even when it is -1, ready for the next session the
        // proxy creates for it.
        contentLengths.put(url,videoSize);
        // modes 0 and 1 enable caching, mode 2 disables it, others leave it unchanged
        if (cacheMode == 0 || cacheMode == 1) {
            config.cacheEnabled = true;
        } else if (cacheMode == 2) {
            config.cacheEnabled = false;
        }
        return resolveProxyUrl(url, true);

    }

    private String resolveProxyUrl(String originalUrl, boolean viaLocalHost) {
        String result;
        File localFile = null;
        try {
            // Not cached → original URL; cached with a complete file → file URI; otherwise the
            // proxy URL if the server is running, else the original URL after an attempt to
            // restart. Any exception also yields the original URL.
            if (DiskCacheManager.getInstance().isCached(originalUrl, 8 * 1024)) {
                localFile = getCachedFile(originalUrl);
                if (localFile != null && localFile.exists()) {
                    result = Uri.fromFile(localFile).toString();
                    Logger.info("VideoPreLoader", "返回本地视频地址 url: " + result);
                } else {
                    if (proxyServer.isWorking()) {
                        result = proxyServer.buildUrl(originalUrl);
                    } else {
                        Logger.logError("VideoPreLoader", "代理服务器已经关闭，所以反回标准url:" + originalUrl);
                        try {
                            // A failed restart is only logged; this call still returns the
                            // original URL.
                            proxyServer.restart();
                            Logger.info("VideoPreLoader", "代理服务器重启.........");
                        } catch (Exception e) {
                            Logger.error("VideoPreLoader", "代理服务器重启失败" + e, e);
                            e.printStackTrace();
                        }
                        result = originalUrl;
                    }
                }
            } else {
                Logger.info("VideoPreLoader", "本地没有缓存数据，所以反回标准url:" + originalUrl);
                result = originalUrl;
            }
        } catch (Exception e) {
            result = originalUrl;
            Logger.logError("VideoPreLoader", "代理地址请求异常，所以反回标准url:" + originalUrl);
        }
        return result;
    }

    /**
     * Returns the file only when its length equals the stored ContentInfo length. For example,
     * with 10,485,760 stored and a file of 4,194,304 bytes, it returns null and the caller falls
     * back to the proxy URL.
     */
    private File getCachedFile(String url) {
        DiskCacheManager cache = DiskCacheManager.getInstance();
        File file = cache.getCachedFile(url);
        if (file != null && file.exists()) {
            ContentInfo sourceInfo = MemoryCache.get(url, config.sourceInfoStore);
            if (sourceInfo != null && file.length() == sourceInfo.length) {
                return file;
            }
        }
        return null;
    }
}
