/*
 * Takes a FeedFragment and offers start and release calls; none of them keeps state.
 */
package com.lorvidor.elvetor.ui.feed.helper;

import com.lorvidor.elvetor.ui.feed.FeedFragment;

public class FeedLoader {
    public FeedLoader(FeedFragment arg0) {
    }

    public void release() {
    }

    public void start() {
    }
}
