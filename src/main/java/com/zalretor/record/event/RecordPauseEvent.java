package com.zalretor.record.event;

/**
 * Posted when a voice comment in the list takes over the sound, pausing what was recording or playing.
 */
public class RecordPauseEvent {

    public final boolean paused;

    public RecordPauseEvent(boolean paused) {
        this.paused = paused;
    }
}
