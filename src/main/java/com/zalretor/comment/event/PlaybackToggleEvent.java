package com.zalretor.comment.event;

/**
 * Playback of the voice comments should go on (true) or stop (false).
 */
public class PlaybackToggleEvent {

    private boolean play;

    public PlaybackToggleEvent(boolean play) {
        this.play = play;
    }

    public boolean isPlay() {
        return play;
    }

    public boolean shouldPlay() {
        return play;
    }
}
