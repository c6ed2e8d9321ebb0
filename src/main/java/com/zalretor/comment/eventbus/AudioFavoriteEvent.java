package com.zalretor.comment.eventbus;

/**
 * A voice comment was liked or unliked.
 */
public class AudioFavoriteEvent {

    public AudioFavoriteEvent() {
    }
}
