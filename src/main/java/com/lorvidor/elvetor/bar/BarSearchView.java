/*
 * Receives the bar search results screen's answers. Every method has an empty default body, so an
 * implementer overrides only the answers it needs.
 */
package com.lorvidor.elvetor.bar;

import com.lorvidor.elvetor.feed.model.FeedResult;
import com.lorvidor.elvetor.param.CategoryData;
import java.util.List;

public interface BarSearchView {
    default void onFeedResult(FeedResult result) {
    }

    default void onSearchError(String code) {
    }

    default void onLoadError(String code) {
    }

    /**
     * BarSearchPresenter.searchBars passes null as topics.
     */
    default void onGetSearchBars(List<CategoryData> items, List<CategoryData> topics) {
    }

    default void onGetHotBars(List<CategoryData> items) {
    }

    /**
     * enableLoadMore is true only when the page came back full.
     */
    default void onGetRecommendBars(List<CategoryData> items, boolean enableLoadMore) {
    }

    default void onGetFollowBars(List<CategoryData> items) {
    }

    default void onGetHistoryBars(List<CategoryData> items) {
    }

    default void onGetGuessBars(List<CategoryData> items) {
    }

    default void onLoadStart() {
    }

    default void onCategoryFollowed(int categoryId, boolean isFollow) {
    }

    default void onAuthorFollowed(long uid, boolean isFollow) {
    }

    default void onGetTopicBars(List<CategoryData> list) {
    }

    default void onLoadEnd() {
    }
}
