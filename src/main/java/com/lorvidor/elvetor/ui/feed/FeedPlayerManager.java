package com.lorvidor.elvetor.ui.feed;

import com.zalretor.android.chocliz.view.ChoclizFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the players that the feed pages hold: the video pages by key and the audio (chocliz)
 * panels by video id, so that a screen can pause or release them all at once.
 */
public class FeedPlayerManager {
    private static FeedPlayerManager sInstance;
    private final Map<String, VideoFragment> videoPages = new LinkedHashMap<>();
    private final Map<Long, ChoclizFragment> audioPanels = new LinkedHashMap<>();
    private long currentVid = -1;
    private boolean paused;
    private boolean muted;

    public static FeedPlayerManager get() {
        return getInstance();
    }

    public static synchronized FeedPlayerManager getInstance() {
        if (sInstance == null) {
            sInstance = new FeedPlayerManager();
        }
        return sInstance;
    }

    public synchronized void register(String key, VideoFragment fragment) {
        if (key != null && fragment != null) {
            videoPages.put(key, fragment);
        }
    }

    public synchronized void unregister(String key) {
        videoPages.remove(key);
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        if (paused) {
            for (VideoFragment page : snapshot()) {
                page.pauseIfPlaying(false);
            }
        }
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public synchronized void attachFeed(long vid, ChoclizFragment panel) {
        audioPanels.put(vid, panel);
        currentVid = vid;
    }

    public synchronized void attachSingle(long vid, ChoclizFragment panel) {
        audioPanels.put(vid, panel);
        currentVid = vid;
    }

    /** Pauses and drops the audio panel of the front video. */
    public synchronized void releaseCurrent() {
        release(currentVid);
        currentVid = -1;
    }

    public synchronized void release(long vid) {
        ChoclizFragment panel = audioPanels.remove(vid);
        if (panel != null) {
            panel.pauseChocliz();
        }
    }

    /** Stops every registered video page and pauses every audio panel. */
    public void release() {
        for (VideoFragment page : snapshot()) {
            page.releasePlayer();
        }
        ArrayList<ChoclizFragment> panels;
        synchronized (this) {
            panels = new ArrayList<>(audioPanels.values());
            audioPanels.clear();
            currentVid = -1;
        }
        for (ChoclizFragment panel : panels) {
            panel.pauseChocliz();
        }
    }

    private synchronized ArrayList<VideoFragment> snapshot() {
        return new ArrayList<>(videoPages.values());
    }
}
