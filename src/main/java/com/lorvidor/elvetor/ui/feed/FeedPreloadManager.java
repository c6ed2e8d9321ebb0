package com.lorvidor.elvetor.ui.feed;

import android.os.Handler;
import android.os.Looper;

import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.network.download.DownloaderWrapper;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Preloads the feed's videos into the video proxy cache (a DownloaderWrapper a video), so that a
 * video shown later starts from the cache. Queued videos (addTask) start one at a time through
 * startNext; a video that starts playing drops its preload (removeTask).
 */
public class FeedPreloadManager {
    private static FeedPreloadManager sInstance;

    /** Videos waiting for their preload, by vid, in the order they came. */
    private final Map<Long, VideoData> queue = new LinkedHashMap<>();
    /** Preloads started, by vid. */
    private final Map<Long, DownloaderWrapper> running = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized FeedPreloadManager getInstance() {
        if (sInstance == null) {
            sInstance = new FeedPreloadManager();
        }
        return sInstance;
    }

    public void start() {
    }

    public void stop() {
        clear();
    }

    public synchronized void addTask(VideoData video) {
        if (video != null && !running.containsKey(video.getVid())) {
            queue.put(video.getVid(), video);
        }
    }

    public synchronized void removeTask(VideoData video) {
        if (video == null) {
            return;
        }
        queue.remove(video.getVid());
        DownloaderWrapper task = running.remove(video.getVid());
        if (task != null) {
            task.stopDownloading();
        }
    }

    public synchronized void startNext() {
        Iterator<VideoData> next = queue.values().iterator();
        if (next.hasNext()) {
            VideoData video = next.next();
            next.remove();
            preload(video);
        }
    }

    public synchronized void clear() {
        queue.clear();
        for (DownloaderWrapper task : running.values()) {
            task.stopDownloading();
        }
        running.clear();
    }

    public void release() {
        clear();
    }

    public synchronized void preload(VideoData video) {
        if (video == null || running.containsKey(video.getVid())) {
            return;
        }
        queue.remove(video.getVid());
        DownloaderWrapper task = new DownloaderWrapper(MainApplication.getInstance(), null, video, null);
        running.put(video.getVid(), task);
        task.startDownloading();
    }

    /**
     * Preloads the video at a row of the feed and a column of that row, once the main thread has
     * added the videos handed to the feed's adapter before.
     */
    public void preload(int row, int column) {
        mainHandler.post(() -> preload(FeedDataStore.getInstance().getVideo(row, column)));
    }

    public void prefetch(int row, int column) {
        preload(row, column);
    }

    public Object onPageLeave(int row, int column) {
        return null;
    }
}
