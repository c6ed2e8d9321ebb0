package com.baidu.haokan.app.feature.topic;

public class TopicListPage {
}
