package com.zalretor.square.ui.adapter.audio;

/**
 * Hears the course of a topic row's playing: which row plays, its position, and when a voice
 * ended or was stopped.
 */
public interface AudioCallback {

    void onPositionChanged(int position);

    void onPlayerChanged(AudioPlayer player);

    AudioPlayer getPlayer();

    void notifyPlayed(AudioPlayer current);

    void notifyStopped(AudioPlayer current);
}
