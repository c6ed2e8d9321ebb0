package com.baidu.haokan.app.feature.search.entity;

import com.baidu.haokan.app.feature.search.SearchResultEntity;

public class SearchBJHEntity extends SearchResultEntity {
}
