package com.lorvidor.elvetor.feed.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** The topics that the bar search shows, with when they were updated. */
public class TopicList {
    @SerializedName("topics")
    private List<Topic> topics = new ArrayList<>();
    @SerializedName("update_time")
    private String updateTime;

    public List<Topic> getTopics() {
        return topics;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
