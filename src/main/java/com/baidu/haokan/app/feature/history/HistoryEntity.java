package com.baidu.haokan.app.feature.history;

public class HistoryEntity {
}
