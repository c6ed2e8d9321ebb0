package com.zalretor.comment.eventbus;

/**
 * The feed should go on (true) or pause while recording.
 */
public class FeedToggleEvent {

    private boolean play;

    public FeedToggleEvent(boolean play) {
        this.play = play;
    }

    public boolean isPlay() {
        return play;
    }
}
