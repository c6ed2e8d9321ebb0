package com.baidu.haokan.app.feature.search.sug;

/**
 * Told when a row of the suggestion list is tapped: its position and its text.
 */
public interface SearchSugCallback {
    void onSuggestClick(int position, String content);
}
