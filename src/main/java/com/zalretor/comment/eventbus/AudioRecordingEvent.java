package com.zalretor.comment.eventbus;

/**
 * A voice recording started.
 */
public class AudioRecordingEvent {

    public AudioRecordingEvent() {
    }
}
