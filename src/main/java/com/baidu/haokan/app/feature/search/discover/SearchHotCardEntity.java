package com.baidu.haokan.app.feature.search.discover;

import java.util.ArrayList;
import java.util.List;

/**
 * The hot cards card: one list per kind of card (authors, topics, broadcasts), in the server's
 * order.
 */
public class SearchHotCardEntity extends SearchDiscoverEntity {
    public List<SearchHotCardListEntity> mCardData = new ArrayList<>();
}
