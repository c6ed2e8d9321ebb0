/*
 * Shares one CacheMediaManager among all concurrent requests for a video URL and tears it down
 * when the last one ends. serve creates the manager lazily, counts the request in refCount under
 * the session lock, and releases it in finally. The release that brings the count to zero stops
 * the manager, drops it and unregisters the URL's failure listener, so the next request builds a
 * fresh one.
 */
package com.baidu.videopreload.media;

import com.baidu.videopreload.core.ProxyConfig;
import com.baidu.videopreload.core.VideoPreLoader;
import com.baidu.videopreload.datasource.factory.DataSourceFactory;
import com.baidu.videopreload.datasource.factory.UrlSource;
import com.baidu.videopreload.request.Request2;
import com.baidu.videopreload.response.HttpException2;
import com.baidu.videopreload.response.HttpResponse2;
import com.baidu.videopreload.util.Logger;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 功能描述：视频请求Session，一个Session对应唯一的一个视频请求，默认支持一个Session内多次请求；
 *          独立支持线程安全操作，并与外包线程池独立
 */
public class MediaSession {

    private MediaSource source;
    private String url;
    /**
     * Number of serve calls currently using source; set to 0 whenever a new source is created.
     */
    private final AtomicInteger refCount = new AtomicInteger(0);
    private final ProxyConfig requestInfo;
    private final long cacheSize;

    public MediaSession(String url, ProxyConfig requestInfo, long cacheSize) {
        this.url = url;
        this.requestInfo = requestInfo;
        this.cacheSize = cacheSize;
    }

    public void serve(Request2 request, HttpResponse2 response, ProxyConfig info) throws HttpException2, IOException {
        MediaSource current;
        synchronized (this) {
            if (source == null) {
                refCount.set(0);
                // Cache mode comes from info.cacheEnabled, so it is fixed by the ProxyConfig of
                // the request that creates the manager.
                UrlSource mSource = DataSourceFactory.create(url, info.sourceInfoStore);
                source = new CacheMediaManager(mSource, info.executor, info.cacheEnabled, cacheSize);
            }
            refCount.incrementAndGet();
            current = source;
        }
        try {
            // Handled outside the lock, so several requests can stream at once.
            current.handle(request, response);
        } finally {
            release();
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Reads source without the lock; a session counts as active while its manager exists and has
     * not been stopped.
     */
    public boolean isActive() {
        MediaSource source = this.source;
        if (source == null) {
            return false;
        }
        return !source.isStopped();
    }

    /**
     * Synchronized on the session like the creation block in serve, so a new request cannot pick
     * up a source while it is being stopped.
     */
    private synchronized void release() {
        if (refCount.decrementAndGet() <= 0) {
            Logger.info("Video_Cache", "************* mMediaManager.destroy() ************");
            VideoPreLoader.getInstance().removeVideoFailListener(url);
            if (source != null) {
                source.stop();
                source = null;
            }
        }
    }

    /**
     * Stops and drops the manager at once, whatever requests are still using it, and sets refCount
     * back to 0.
     */
    public void reset() {
        synchronized (this) {
            MediaSource source = this.source;
            if (source != null) {
                source.stop();
                this.source = null;
            }
            refCount.set(0);
        }
    }
}
