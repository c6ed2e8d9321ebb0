/*
 * Pairs a SubscribeEntity2 feed record with an integer count; no logic.
 */
package com.baidu.haokan.newhaokan.basic.bean;

import com.baidu.haokan.app.feature.index.entity.SubscribeEntity2;

public class FeedCountEntity {
    public SubscribeEntity2 feedInfo;
    public int count;

}
