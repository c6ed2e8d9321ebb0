package com.baidu.haokan.app.feature.index.entity;

/**
 * What a feed recommends playing next.
 */
public class FeedRecommend {

    /** The next feed entry to play and its place in the page. */
    public static class RecommendState {
        public FeedEntity feed;
        public int pageIndex;
    }
}
