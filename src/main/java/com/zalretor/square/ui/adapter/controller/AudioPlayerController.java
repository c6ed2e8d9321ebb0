package com.zalretor.square.ui.adapter.controller;

import com.lorvidor.elvetor.player.AudioPlayer;

/**
 * Plays one topic voice by its address; the length is the caller's expectation.
 */
public class AudioPlayerController {

    private String playing;

    public void play(String url, int duration) {
        playing = url;
        AudioPlayer.getInstance().play(url, duration, new AudioPlayer.SimpleListener() {
            @Override
            public void onComplete() {
                playing = null;
            }
        });
    }

    public String getPlayingKey() {
        return playing;
    }

    public void stop(boolean release) {
        playing = null;
        if (release) {
            AudioPlayer.getInstance().release();
        } else {
            AudioPlayer.getInstance().stop();
        }
    }
}
