package com.baidu.haokan.app.feature.subscribe.author;

import com.baidu.haokan.app.feature.index.entity.FeedEntity;

public class UgcVideoEntity extends FeedEntity {
}
