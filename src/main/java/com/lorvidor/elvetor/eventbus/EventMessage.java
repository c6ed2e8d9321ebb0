package com.lorvidor.elvetor.eventbus;

/** A page's script event: its action path ("/wallet", "/go_video", ...) and its JSON data. */
public class EventMessage {
    private String action;
    private String data;

    public String getAction() {
        return action;
    }

    public String getData() {
        return data;
    }
}
