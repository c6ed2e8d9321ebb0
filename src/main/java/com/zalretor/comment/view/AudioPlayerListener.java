package com.zalretor.comment.view;

/**
 * The course of a voice comment's playback.
 */
public interface AudioPlayerListener {

    void onLoading();

    void onPrepared();

    void onDuration(long duration);

    void onStateChanged(int what, int extra);

    void onCompletion();

    boolean onError();
}
