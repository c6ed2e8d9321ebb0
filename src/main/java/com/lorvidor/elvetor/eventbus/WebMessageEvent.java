package com.lorvidor.elvetor.eventbus;

public class WebMessageEvent {
    private String url;
    private String data;

    public Object action; // GEN

    public String getUrl() {
        return url;
    }

    public String getData() {
        return data;
    }
}
