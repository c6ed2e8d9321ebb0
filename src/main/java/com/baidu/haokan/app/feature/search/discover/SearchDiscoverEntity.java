package com.baidu.haokan.app.feature.search.discover;

/**
 * One card of the search discover page: history, hot words, hot search, hot topics or hot cards.
 */
public class SearchDiscoverEntity {
    /** The card's template name from the server, which picks its view. */
    public String tplName;
}
