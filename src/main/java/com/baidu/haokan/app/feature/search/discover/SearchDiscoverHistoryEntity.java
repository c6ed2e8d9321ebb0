/*
 * Holds search history entries as one discover list row, starting as an empty list rather than
 * null.
 */
package com.baidu.haokan.app.feature.search.discover;

import com.baidu.haokan.app.entity.SearchHistoryEntity;

import java.util.ArrayList;

public class SearchDiscoverHistoryEntity extends SearchDiscoverEntity {

    public ArrayList<SearchHistoryEntity> itemList = new ArrayList<>();

}
