package com.lorvidor.elvetor.ui.feed.presenter;

import com.lorvidor.elvetor.ui.feed.view.FourFeedRowViewPager;

public class FeedRowPresenter {
    public FeedRowPresenter(FourFeedRowViewPager arg0, int arg1) {
        // GEN
    }
}
