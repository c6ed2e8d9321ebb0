/*
 * Keeps one shared video list in a lazily created singleton: cache replaces the whole list,
 * getCachedVideos copies it out, and clear and release empty it.
 */
package com.lorvidor.elvetor.ui.feed;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

import java.util.ArrayList;
import java.util.List;

/** The feed's videos kept for the next video screen to open on. */
public class FeedListManager {
    private static FeedListManager sInstance;
    private final List<VideoData> cachedVideos = new ArrayList<>();

    public static synchronized FeedListManager getInstance() {
        if (sInstance == null) {
            sInstance = new FeedListManager();
        }
        return sInstance;
    }

    public synchronized void cache(List<VideoData> videos) {
        // Cleared first, so passing null leaves an empty cache.
        cachedVideos.clear();
        if (videos != null) {
            cachedVideos.addAll(videos);
        }
    }

    public synchronized List<VideoData> getCachedVideos() {
        // A copy, so callers may change it without touching the cache.
        return new ArrayList<>(cachedVideos);
    }

    public synchronized void clear() {
        cachedVideos.clear();
    }

    public void release() {
        clear();
    }
}
