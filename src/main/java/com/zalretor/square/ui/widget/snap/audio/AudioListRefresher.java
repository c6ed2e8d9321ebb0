package com.zalretor.square.ui.widget.snap.audio;

/**
 * Hears the voice strip of a topic: a voice was asked to play, or the playing one paused.
 */
public interface AudioListRefresher {

    void onPlayRequest();

    void onPause();
}
