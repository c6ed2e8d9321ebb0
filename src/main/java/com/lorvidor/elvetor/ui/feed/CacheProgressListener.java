package com.lorvidor.elvetor.ui.feed;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.danikula.videocache.ProxyCacheException;
import com.lorvidor.elvetor.param.videolog.VideoLogMonitor;
import com.lorvidor.elvetor.util.EMConstant.VideoPlaySource;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import java.io.File;

/**
 * Listens to the video proxy cache for one video: remembers how much of the file is cached and
 * records cache errors in the play log (error code "-2") of the video's monitor.
 */
public class CacheProgressListener implements CacheListener, HttpProxyCacheServer.ErrorListener {
    /** Play-log error code of a proxy cache failure. */
    public static final String CACHE_ERROR_CODE = "-2";

    private final VideoLogMonitor monitor;
    private final VideoData videoData;
    private VideoPlaySource playSource;
    private volatile int percentsAvailable;

    public CacheProgressListener(VideoLogMonitor monitor, VideoData videoData) {
        this.monitor = monitor;
        this.videoData = videoData;
    }

    public void setPlaySource(VideoPlaySource playSource) {
        this.playSource = playSource;
    }

    public VideoPlaySource getPlaySource() {
        return playSource;
    }

    /** Percent of the video file in the cache, 0 to 100. */
    public int getPercentsAvailable() {
        return percentsAvailable;
    }

    @Override
    public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
        if (videoData == null || url == null || url.equals(videoData.getPlayUrl())) {
            this.percentsAvailable = percentsAvailable;
        }
    }

    @Override
    public void onCacheError(ProxyCacheException error) {
        if (monitor != null) {
            monitor.setErrt(CACHE_ERROR_CODE);
        }
    }
}
