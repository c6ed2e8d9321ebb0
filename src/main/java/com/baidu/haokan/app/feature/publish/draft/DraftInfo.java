package com.baidu.haokan.app.feature.publish.draft;

public class DraftInfo {
}
