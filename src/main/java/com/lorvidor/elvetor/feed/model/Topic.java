package com.lorvidor.elvetor.feed.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A topic in the topic search: its id, title, how many took part, and its rank. */
public class Topic implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    @SerializedName("count")
    private long count;
    @SerializedName("rank")
    private int rank;

    public String getTitle() {
        return title;
    }

    public long getCount() {
        return count;
    }

    public String getId() {
        return id;
    }

    public int getRank() {
        return rank;
    }
}
