package com.zalretor.comment.eventbus;

/**
 * The voice comment tips should show (true) or hide.
 */
public class AudioTipsEvent {

    private boolean show;

    public AudioTipsEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
