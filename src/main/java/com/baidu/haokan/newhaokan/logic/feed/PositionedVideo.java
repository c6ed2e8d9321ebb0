/*
 * Pairs a video database entity with a position and a display-order array; the setters return this
 * so all three can be set in one chained expression.
 */
package com.baidu.haokan.newhaokan.logic.feed;

import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;

public class PositionedVideo {
    public VideoDBEntity videoDb;
    public int position;
    public int[] displayOrder;

    /**
     * Stores the caller's array itself, not a copy, so later changes to it show here.
     */
    public PositionedVideo setDisplayOrder(int[] displayOrder) {
        this.displayOrder = displayOrder;
        return this;
    }

    public int getPosition() {
        return position;
    }

    public PositionedVideo setPosition(int position) {
        this.position = position;
        return this;
    }

    public VideoDBEntity getVideoDb() {
        return videoDb;
    }

    public PositionedVideo setVideoDb(VideoDBEntity videoDb) {
        this.videoDb = videoDb;
        return this;
    }
}
