package com.baidu.haokan.app.feature.bubble;

public class BadgeManager {
}
