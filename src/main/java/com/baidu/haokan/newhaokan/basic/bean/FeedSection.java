/*
 * Groups a header entity with the feed entries under it; feeds starts as an empty list.
 */
package com.baidu.haokan.newhaokan.basic.bean;

import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.SubscribeEntity2;

import java.util.ArrayList;

public class FeedSection {
    public SubscribeEntity2 headerInfo;
    public ArrayList<FeedEntity> feeds = new ArrayList<>();
}
