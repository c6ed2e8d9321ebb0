package com.zalretor.square.ui.adapter.controller;

import com.lorvidor.elvetor.player.AudioPlayer;

/**
 * Plays one topic voice by its address for a topic row; the length is the caller's expectation.
 * When the voice ends the row's callback hears it, so the row goes on with its next voice; when
 * it fails the row is told it stopped.
 */
public class AudioPlayerController {

    private final com.zalretor.square.ui.adapter.audio.AudioPlayer player;
    private String playing;

    public AudioPlayerController(com.zalretor.square.ui.adapter.audio.AudioPlayer player) {
        this.player = player;
    }

    public void play(final String url, int duration) {
        playing = url;
        AudioPlayer.getInstance().play(url, duration, new AudioPlayer.SimpleListener() {
            @Override
            public void onComplete() {
                if (!url.equals(playing)) {
                    return;
                }
                playing = null;
                if (player != null && player.getRecordCallback() != null) {
                    player.getRecordCallback().notifyPlayed(player);
                }
            }

            @Override
            public boolean onError() {
                if (!url.equals(playing)) {
                    return true;
                }
                playing = null;
                if (player != null && player.getRecordCallback() != null) {
                    player.getRecordCallback().notifyStopped(player);
                }
                return true;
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
