package com.lorvidor.elvetor.player;

/**
 * The course of one playback: started, buffering, the whole seconds left (once a second while it
 * plays), seeks, the end, an error (true when the listener handled it) and the player's release.
 */
public interface PlayerListener {

    void onPlay();

    void onBuffer();

    void onDuration(int duration);

    void onSeekComplete(long position);

    void onVideoSizeChanged(int width, int height);

    void onComplete();

    boolean onError();

    void onRelease();
}
