package com.zalretor.comment.event;

/**
 * The voice comments should start playing.
 */
public class PlayStartEvent {

    public PlayStartEvent() {
    }
}
