package com.lorvidor.elvetor.ui.feed;

import com.zalretor.android.chocliz.view.ChoclizFragment;

public class FeedPlayerManager {
    private static FeedPlayerManager sInstance;
    private boolean paused;
    private boolean muted;

    public static FeedPlayerManager get() {
        return null;
    }

    public static synchronized FeedPlayerManager getInstance() {
        if (sInstance == null) {
            sInstance = new FeedPlayerManager();
        }
        return sInstance;
    }

    public void register(String arg0, VideoFragment arg1) {
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void unregister(String arg0) {
    }

    public void releaseCurrent() {
    }

    public void release(long arg0) {
    }

    public void attachFeed(long arg0, ChoclizFragment arg1) {
    }

    public void attachSingle(long arg0, ChoclizFragment arg1) {
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void release() {
    }
}
