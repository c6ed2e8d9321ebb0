package com.lorvidor.elvetor.ui.feed.topic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A hot topic in the topic search's list. */
public class TopicItem implements Serializable {
    @SerializedName("id")
    private String id;

    public String getId() {
        return id;
    }
}
