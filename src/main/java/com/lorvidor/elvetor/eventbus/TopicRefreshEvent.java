package com.lorvidor.elvetor.eventbus;

public class TopicRefreshEvent {
    private Object data;

    public Object getData() {
        return data;
    }
}
