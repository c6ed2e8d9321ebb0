/*
 * Holds a page of feed entries with an ext string and a flag for further pages. The feed list
 * starts empty.
 */
package com.baidu.haokan.newhaokan.basic.bean;

import com.baidu.haokan.app.feature.index.entity.FeedEntity;

import java.util.ArrayList;

public class FeedResult {
    public ArrayList<FeedEntity> feeds;
    public String ext;
    public boolean hasMore;

    public FeedResult() {
        feeds = new ArrayList<>();
    }
}
