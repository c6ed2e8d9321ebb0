package com.baidu.haokan.app.feature.badge;

public class BadgeManager {
}
