package com.lorvidor.elvetor.ui.feed.helper;

import com.lorvidor.elvetor.ui.feed.FeedFragment;

public class FeedLoader {
    public FeedLoader(FeedFragment arg0) {
        // GEN
    }

    public void release() {
        // GEN
    }

    public void start() {
        // GEN
    }
}
