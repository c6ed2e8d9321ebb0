package com.baidu.haokan.app.feature.subscribe.model;

public class SubscribeInfo {
}
