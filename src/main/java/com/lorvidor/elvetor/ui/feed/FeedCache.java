package com.lorvidor.elvetor.ui.feed;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

import java.util.ArrayList;
import java.util.List;

/**
 * The first batch of the feed, kept while the feed screen lives so that the videos it opened with
 * can be looked up again (for example by their play url), and the debug switch for resolving video
 * hosts through HTTP DNS (set from the secret menu).
 */
public class FeedCache {
    private static FeedCache sInstance;

    private final List<VideoData> videos = new ArrayList<>();
    private volatile boolean httpDnsEnabled;

    public static synchronized FeedCache getInstance() {
        if (sInstance == null) {
            sInstance = new FeedCache();
        }
        return sInstance;
    }

    public void enableHttpDns() {
        httpDnsEnabled = true;
    }

    public void disableHttpDns() {
        httpDnsEnabled = false;
    }

    public boolean isHttpDnsEnabled() {
        return httpDnsEnabled;
    }

    public synchronized void clear() {
        videos.clear();
    }

    public synchronized void add(List<VideoData> batch) {
        if (batch != null) {
            videos.addAll(batch);
        }
    }

    /** The kept video whose play url is {@code url}, or null. */
    public synchronized VideoData findByPlayUrl(String url) {
        if (url == null) {
            return null;
        }
        for (VideoData video : videos) {
            if (video != null && url.equals(video.getPlayUrl())) {
                return video;
            }
        }
        return null;
    }

    public synchronized List<VideoData> getVideos() {
        return new ArrayList<>(videos);
    }
}
