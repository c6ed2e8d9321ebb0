package com.lorvidor.elvetor.bar;

import com.lorvidor.elvetor.param.CategoryData;
import com.lorvidor.elvetor.ui.feed.topic.TopicList;
import java.util.List;

/**
 * Receives the topic search screen's answers. Every method has an empty default body, so a screen
 * overrides only the ones it handles.
 */
public interface TopicView {
    default void onItemChecked(int index, boolean checked) {
    }

    default void onCategoryChecked(long id, boolean checked) {
    }

    default void onCategoriesLoaded(List<CategoryData> data) {
    }

    default void onCategoriesRefreshed(List<CategoryData> data) {
    }

    default void onMoreCategoriesLoaded(List<CategoryData> data) {
    }

    default void onCategoriesUpdated(List<CategoryData> data) {
    }

    default void onCategoriesSearched(List<CategoryData> data) {
    }

    default void onCategoriesChanged(List<CategoryData> data) {
    }

    /**
     * TopicPresenterImpl passes null here when the load fails.
     */
    default void onTopicListLoaded(TopicList topicList) {
    }
}
