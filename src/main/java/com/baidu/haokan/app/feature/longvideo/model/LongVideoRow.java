/*
 * A feed row holding up to three long videos, built by LongVideoDataModel.parseList. showDivider
 * is false when the row is the last one of its category block.
 */
package com.baidu.haokan.app.feature.longvideo.model;

import com.baidu.haokan.app.feature.index.entity.FeedEntity;

import java.util.List;

public class LongVideoRow extends FeedEntity {
    public List<ChannelLongVideoEntity> mList;

    public boolean showDivider = false;

    public LongVideoRow() {

    }


    public void setList(List<ChannelLongVideoEntity> list) {
        mList = list;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }
}
