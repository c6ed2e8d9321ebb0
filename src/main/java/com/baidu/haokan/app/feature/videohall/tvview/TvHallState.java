/*
 * Keeps two process-wide playback flags, autoPlay and paused, in one lazily created shared
 * instance that starts with both false; destroy drops it so the next getInstance builds a fresh
 * one.
 */
package com.baidu.haokan.app.feature.videohall.tvview;

public class TvHallState {
    public static TvHallState instance = null;
    public boolean autoPlay;
    public boolean paused;

    public TvHallState() {
        autoPlay = false;
        paused = false;
    }

    public static TvHallState getInstance() {
        if (instance == null) {
            synchronized (TvHallState.class) {
                // The second null check, made while holding the class lock, stops two racing
                // threads from each creating an instance.
                if (instance == null) {
                    instance = new TvHallState();
                }
            }
        }
        return instance;
    }

    public boolean getPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public static void destroy() {
        instance = null;
    }
}
