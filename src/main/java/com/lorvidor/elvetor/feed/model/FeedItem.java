package com.lorvidor.elvetor.feed.model;

public class FeedItem {
    private String title;

    public String getTitle() {
        return title;
    }

    public Object GlideLoader;

    public Object GlideApp;
}
