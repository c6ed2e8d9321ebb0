package com.baidu.haokan.app.feature.subscribe;

public class SubscribeStatus {
}
