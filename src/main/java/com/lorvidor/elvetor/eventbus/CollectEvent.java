package com.lorvidor.elvetor.eventbus;

/** A video's collected (favourite) state changed: its vid and the new state. */
public class CollectEvent {
    private long id;
    private boolean state;

    public long getId() {
        return id;
    }

    public boolean getState() {
        return state;
    }
}
