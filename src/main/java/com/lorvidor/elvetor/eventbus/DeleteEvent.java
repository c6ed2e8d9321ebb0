package com.lorvidor.elvetor.eventbus;

public class DeleteEvent {
    private Object id;

    public Object getId() {
        return id;
    }
}
