package com.lorvidor.elvetor.ui.feed.autoplay;

import com.lorvidor.elvetor.ui.feed.FeedFragment;

public class AutoPlayManager {
    private static AutoPlayManager sInstance;
    private boolean paused;

    public static synchronized AutoPlayManager getInstance() {
        if (sInstance == null) {
            sInstance = new AutoPlayManager();
        }
        return sInstance;
    }

    public void removePauseTag(String arg0) {
        // GEN
    }

    public void addPauseTag(String arg0) {
        // GEN
    }

    public void releaseFirstAuto() {
        // GEN
    }

    public void addPlayer(Object arg0) {
        // GEN
    }

    public void removePlayer(Object arg0) {
        // GEN
    }

    public void attach(FeedFragment arg0) {
        // GEN
    }

    public void release() {
        // GEN
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void startAutoPlay(Object arg0) {
        // GEN
    }

    public void stopAutoPlay(Object arg0) {
        // GEN
    }

    public void unblock(String arg0) {
        // GEN
    }

    public void block(String arg0) {
        // GEN
    }

    public void resume(String arg0) {
        // GEN
    }

    public void pause(String arg0) {
        // GEN
    }
}
