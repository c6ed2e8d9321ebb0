package com.lorvidor.elvetor.eventbus;

public class EventMessage {
    private Object action;
    private String data;

    public Object getAction() {
        return action;
    }

    public String getData() {
        return data;
    }
}
