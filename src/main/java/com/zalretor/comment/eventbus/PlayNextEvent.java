package com.zalretor.comment.eventbus;

/**
 * The next voice comment should play.
 */
public class PlayNextEvent {

    public PlayNextEvent() {
    }
}
