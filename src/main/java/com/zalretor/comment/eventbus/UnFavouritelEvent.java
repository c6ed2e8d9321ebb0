package com.zalretor.comment.eventbus;

/**
 * A voice comment was unliked.
 */
public class UnFavouritelEvent {

    public UnFavouritelEvent() {
    }
}
