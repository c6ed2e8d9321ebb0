package com.lorvidor.elvetor.eventbus;

/** A message page's request to its screen: an action ("close", "login", "request"...) and its data. */
public class WebMessageEvent {
    public final String action;
    private final String data;
    private final String url;

    public WebMessageEvent(String action, String data, String url) {
        this.action = action;
        this.data = data;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getData() {
        return data;
    }
}
