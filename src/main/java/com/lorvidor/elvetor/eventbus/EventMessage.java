package com.lorvidor.elvetor.eventbus;

public class EventMessage {
    private com.lorvidor.elvetor.eventbus.EventMessage action;
    private String data;

    public com.lorvidor.elvetor.eventbus.EventMessage getAction() {
        return action;
    }

    public String getData() {
        return data;
    }

    public boolean contains(String arg0) {
        return false;
    }

    public String replaceFirst(String arg0, String arg1) {
        return null;
    }
}
