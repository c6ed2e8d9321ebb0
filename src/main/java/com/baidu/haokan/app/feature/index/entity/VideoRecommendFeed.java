/*
 * Feed item of style VIDEO_RECOMMEND that carries a list of recommended videos.
 */
package com.baidu.haokan.app.feature.index.entity;

import com.baidu.haokan.app.feature.video.VideoEntity;

import java.util.ArrayList;

public class VideoRecommendFeed extends FeedEntity {
    public ArrayList<VideoEntity> mRecommendVideoEntities;
    /**
     * Plain holder pairing a feed with a page index and a loaded flag, with no logic of its own.
     */
    public static class RecommendState{
        public FeedEntity feed;
        public int pageIndex;
        public boolean loaded;
    }

    public VideoRecommendFeed() {
        super(Style.VIDEO_RECOMMEND);
        mRecommendVideoEntities = new ArrayList<>();
    }
}
