package com.zalretor.comment.eventbus;

/**
 * The voice comments of the same city were asked for.
 */
public class AudioSameCityEvent {

    public AudioSameCityEvent() {
    }
}
