/*
 * Receives the bar pages' answers from BarPresenter. Every method has an empty default body, so a
 * screen overrides only the callbacks it uses and ignores the rest.
 */
package com.lorvidor.elvetor.bar;

import com.lorvidor.elvetor.feed.action.FeedAction;
import com.lorvidor.elvetor.feed.model.TopicList;
import com.lorvidor.elvetor.param.CategoryData;
import com.zalretor.android.lib.core.base.param.feed.AuthorInfoRsp;
import java.util.List;

public interface BarView {
    /**
     * BarPresenter passes the id and state it asked for, once the follow request succeeds.
     */
    default void onFollowChanged(int categoryId, boolean isFollowed) {
    }

    /**
     * Receives the joined bars, an empty list when the request fails.
     */
    default void showResults(List<CategoryData> categoryDataList) {
    }

    /**
     * Receives the first hot page; a failed request gives an empty list, the same as no results.
     */
    default void onRefreshed(List<CategoryData> categoryDataList) {
    }

    /**
     * Receives later hot pages and every new-bars page alike, so the implementer cannot tell which
     * endpoint answered.
     */
    default void onLoadedMore(List<CategoryData> categoryDataList) {
    }

    default void onUserFollowed(long authorId, boolean isFollowed) {
    }

    default void onFeedAction(FeedAction actionObject) {
    }

    default void onTagChanged(String tag) {
    }

    default void onRetry() {
    }

    /**
     * Called on a search's completion with the holder's row copy first and its topic copy second.
     */
    default void onSplitData(List<CategoryData> groupData, List<CategoryData> topicData) {
    }

    default void onDataWithFlag(List<CategoryData> dataList, boolean needShowMore) {
    }

    default void onGuessLoaded(List<CategoryData> categoryDataList) {
    }

    /**
     * BarPresenter hands the five hot searches here.
     */
    default void onGuessEmpty(List<CategoryData> results) {
    }

    default void onKeywordChanged(String keyword) {
    }

    default void onEmpty() {
    }

    /**
     * Each search starts with showLoading, and hideLoading follows on either completion or error.
     */
    default void showLoading() {
    }

    default void hideLoading() {
    }

    default void onItemToggle(int id, boolean isAdd) {
    }

    default void onIdToggle(long id, boolean isAdd) {
    }

    default void onCategoriesPair(List<CategoryData> categoriesAdd, List<CategoryData> categoriesDel) {
    }

    default void onCategoriesFlag(List<CategoryData> categories, boolean order) {
    }

    default void onTextEvent(String toastText) {
    }

    default void onCategoriesLoaded(List<CategoryData> categoriesData) {
    }

    default void onCategoriesUpdated(List<CategoryData> categoriesData) {
    }

    default void onCategoriesAdded(List<CategoryData> categoriesData) {
    }

    default void onCategoriesRemoved(List<CategoryData> categoriesData) {
    }

    default void onCategoriesSorted(List<CategoryData> categoriesData) {
    }

    /**
     * Receives the topics response's data exactly as the server sent it.
     */
    default void onTopicsLoaded(TopicList topics) {
    }

    /**
     * Receives the failure's message from follow, search or loadTopics; list requests never call
     * it.
     */
    default void onLoadError(String error) {
    }

    default void onIdFollowChanged(long uid, boolean followState) {
    }

    default void onCategoriesRefreshed(List<CategoryData> categoryData) {
    }

    default void onCategoriesPaged(List<CategoryData> categoryData) {
    }

    default void onCategoriesLoadMore(List<CategoryData> categoryData) {
    }

    default void onGuessCategories(List<CategoryData> categoryData) {
    }

    default void onRecommendCategories(List<CategoryData> categoryData) {
    }

    default void onExtraCategories(List<CategoryData> categoryData) {
    }

    default void onAuthorInfoLoaded(AuthorInfoRsp authorInfo) {
    }
}
