package com.lorvidor.elvetor.ui.feed.topic;

public class TopicItem {
    private String id;

    public String getId() {
        return id;
    }
}
