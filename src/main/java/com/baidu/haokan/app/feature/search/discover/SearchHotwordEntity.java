package com.baidu.haokan.app.feature.search.discover;

/**
 * The hot words card: the words handed to the discover page, in their order.
 */
public class SearchHotwordEntity extends SearchDiscoverEntity {
    public String[] hotwords;
}
