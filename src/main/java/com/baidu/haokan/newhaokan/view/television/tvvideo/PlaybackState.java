/*
 * Lazily created shared holder of two flags, paused and locked; destroy clears the reference, so
 * the next getInstance builds a new object with both flags false.
 */
package com.baidu.haokan.newhaokan.view.television.tvvideo;

// 单例，保存两个播放状态标志
public class PlaybackState {
    public static PlaybackState instance = null;
    public boolean locked;
    public boolean paused;

    public PlaybackState() {
        this.paused = false;
        this.locked = false;
    }

    public static PlaybackState getInstance() {
        // The outer check skips the lock once an instance exists; the inner check stops two
        // threads that both saw null from each building one.
        if (instance == null) {
            synchronized (PlaybackState.class) {
                if (instance == null) {
                    instance = new PlaybackState();
                }
            }
        }
        return instance;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        return this.paused;
    }

    public static void destroy() {
        instance = null;
    }
}
