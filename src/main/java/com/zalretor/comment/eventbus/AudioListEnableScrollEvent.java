package com.zalretor.comment.eventbus;

/**
 * The voice comment list may scroll again.
 */
public class AudioListEnableScrollEvent {

    public AudioListEnableScrollEvent() {
    }
}
