package com.lorvidor.elvetor.feed.model;

public class FeedResult {
    private boolean items;

    public boolean getItems() {
        return items;
    }
}
