package com.lorvidor.elvetor.feed.model;

public class TopicList {
    private boolean topics;
    private String updateTime;

    public boolean getTopics() {
        return topics;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
