package com.zalretor.record.event;

/**
 * Posted when voice recording starts or stops; the feed mutes its video while a recording runs.
 */
public class RecordStateEvent {

    public final boolean stopped;

    public RecordStateEvent(boolean stopped) {
        this.stopped = stopped;
    }
}
