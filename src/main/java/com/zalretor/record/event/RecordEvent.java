package com.zalretor.record.event;

/**
 * Posted when a topic voice recording starts or ends.
 */
public class RecordEvent {

    public final boolean recording;

    public RecordEvent(boolean recording) {
        this.recording = recording;
    }
}
