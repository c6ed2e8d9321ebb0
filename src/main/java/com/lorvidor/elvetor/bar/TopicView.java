package com.lorvidor.elvetor.bar;

import com.lorvidor.elvetor.param.CategoryData;
import com.lorvidor.elvetor.ui.feed.topic.TopicList;
import java.util.List;

public interface TopicView {
    void onItemChecked(int index, boolean checked);

    void onCategoryChecked(long id, boolean checked);

    void onCategoriesLoaded(List<CategoryData> data);

    void onCategoriesRefreshed(List<CategoryData> data);

    void onMoreCategoriesLoaded(List<CategoryData> data);

    void onCategoriesUpdated(List<CategoryData> data);

    void onCategoriesSearched(List<CategoryData> data);

    void onCategoriesChanged(List<CategoryData> data);

    void onTopicListLoaded(TopicList topicList);
}
