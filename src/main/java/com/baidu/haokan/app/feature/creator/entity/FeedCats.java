package com.baidu.haokan.app.feature.creator.entity;

public class FeedCats {
}
