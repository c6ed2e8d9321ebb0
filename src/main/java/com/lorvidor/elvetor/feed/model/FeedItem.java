package com.lorvidor.elvetor.feed.model;

public class FeedItem {
    private String title;

    public String getTitle() {
        return title;
    }

    /** The video's topic (video category), whose videos a tap on its row loads. */
    private String vc_id;

    public String getVcId() {
        return vc_id;
    }

    public Object GlideLoader;

    public Object GlideApp;
}
