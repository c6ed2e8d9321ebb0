package com.lorvidor.elvetor.feed.model;

public class FeedItem {
    private String title;

    public String getTitle() {
        return title;
    }

    public Object GlideLoader; // GEN

    public Object GlideApp; // GEN
}
