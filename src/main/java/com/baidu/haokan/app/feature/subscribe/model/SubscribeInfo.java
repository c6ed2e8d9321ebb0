package com.baidu.haokan.app.feature.subscribe.model;

import com.baidu.haokan.app.feature.index.entity.FeedEntity;

public class SubscribeInfo extends FeedEntity {
}
