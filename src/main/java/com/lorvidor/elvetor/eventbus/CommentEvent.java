package com.lorvidor.elvetor.eventbus;

public class CommentEvent {
    public CommentEvent(long arg0) {
        // GEN
    }

    public String getEventType() {
        return null; // GEN hook
    }
}
