package com.lorvidor.elvetor.eventbus;

public class CollectEvent {
    private Object id;
    private Object state;

    public Object getId() {
        return id;
    }

    public Object getState() {
        return state;
    }
}
