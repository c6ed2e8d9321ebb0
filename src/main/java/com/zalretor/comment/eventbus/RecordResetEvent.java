package com.zalretor.comment.eventbus;

/**
 * The voice recorder should go back to its start.
 */
public class RecordResetEvent {

    public RecordResetEvent() {
    }
}
