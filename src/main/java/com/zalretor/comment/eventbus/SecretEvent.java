package com.zalretor.comment.eventbus;

/**
 * The voice comments switched to the private mode.
 */
public class SecretEvent {

    public SecretEvent() {
    }
}
