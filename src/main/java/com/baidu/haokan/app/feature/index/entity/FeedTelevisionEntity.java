package com.baidu.haokan.app.feature.index.entity;

public class FeedTelevisionEntity extends FeedEntity {
}
