/*
 * Gson model of a feed reply. items starts as an empty list, so it stays non-null when the JSON
 * lacks the items key.
 */
package com.lorvidor.elvetor.feed.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** A feed answer: its items. */
public class FeedResult {
    @SerializedName("items")
    private List<FeedItem> items = new ArrayList<>();

    public List<FeedItem> getItems() {
        return items;
    }
}
