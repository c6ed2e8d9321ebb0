package com.zalretor.comment.event;

/**
 * A voice comment was sent.
 */
public class AudioSentEvent {

    public AudioSentEvent() {
    }
}
