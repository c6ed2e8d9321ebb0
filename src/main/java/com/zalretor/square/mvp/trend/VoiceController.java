/*
 * Keeps one playback state: playingPath is the path being played, or null when idle. play() starts
 * the view's animation and the shared AudioPlayer. Completion and error callbacks act only if
 * their path is still the current one, so a finished earlier playback does not stop a newer one.
 * stop() halts the player and resets the view.
 */
package com.zalretor.square.mvp.trend;

import android.text.TextUtils;

import com.lorvidor.elvetor.player.AudioPlayer;
import com.lorvidor.elvetor.view.VoiceView;

/**
 * Plays back the voice just recorded on the publish screen: its view shows the length and
 * animates while it plays; a second tap or the end stops it.
 */
public class VoiceController {

    private final VoiceView voiceView;
    /**
     * Null when idle; isPlaying() reads it, and stopView() clears it.
     */
    private String playingPath;

    public VoiceController(VoiceView voiceView) {
        this.voiceView = voiceView;
    }

    public void setDuration(int duration) {
        if (voiceView != null) {
            voiceView.setDuration(duration);
        }
    }

    public boolean isPlaying() {
        return playingPath != null;
    }

    public void play(final String path, int duration) {
        // An empty path leaves the state and the view unchanged.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        playingPath = path;
        if (voiceView != null) {
            voiceView.play();
        }
        AudioPlayer.getInstance().play(path, duration, new AudioPlayer.SimpleListener() {
            @Override
            public void onComplete() {
                // An earlier playback ending after play() was called with another path leaves the
                // new one running.
                if (path.equals(playingPath)) {
                    stopView();
                }
            }

            @Override
            public boolean onError() {
                if (path.equals(playingPath)) {
                    stopView();
                }
                return true;
            }
        });
    }

    private void stopView() {
        playingPath = null;
        if (voiceView != null) {
            voiceView.stop();
        }
    }

    public void stop() {
        // The shared player is stopped only while this controller is playing; the view is reset
        // either way.
        if (playingPath != null) {
            AudioPlayer.getInstance().stop();
        }
        stopView();
    }
}
