package com.baidu.haokan.app.feature.search;

public class SearchBigVideoEntity extends SearchResultEntity {
}
