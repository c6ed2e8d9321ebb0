package com.lorvidor.elvetor.ui.feed.topic;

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
