package com.zalretor.square.listener;

/**
 * The course of the square's autoplay: prepared, started, paused, completed.
 */
public interface PlayStateListener {
    void onPlayPrepared();

    void onPlayStarted();

    void onPlayPaused();

    void onPlayCompleted();
}
