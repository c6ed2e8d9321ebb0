package com.zalretor.comment.eventbus;

/**
 * The media volume changed while voice comments play.
 */
public class AudioVolumeEvent {

    public AudioVolumeEvent() {
    }
}
