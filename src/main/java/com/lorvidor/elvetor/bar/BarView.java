package com.lorvidor.elvetor.bar;

import com.lorvidor.elvetor.feed.action.FeedAction;
import com.lorvidor.elvetor.feed.model.TopicList;
import com.lorvidor.elvetor.param.CategoryData;
import com.zalretor.android.lib.core.base.param.feed.AuthorInfoRsp;
import java.util.List;

public interface BarView {
    void onFollowChanged(int categoryId, boolean isFollowed);

    void showResults(List<CategoryData> categoryDataList);

    void onRefreshed(List<CategoryData> categoryDataList);

    void onLoadedMore(List<CategoryData> categoryDataList);

    void onUserFollowed(long authorId, boolean isFollowed);

    void onFeedAction(FeedAction actionObject);

    void onTagChanged(String tag);

    void onRetry();

    void onSplitData(List<CategoryData> groupData, List<CategoryData> topicData);

    void onDataWithFlag(List<CategoryData> dataList, boolean needShowMore);

    void onGuessLoaded(List<CategoryData> categoryDataList);

    void onGuessEmpty(List<CategoryData> results);

    void onKeywordChanged(String keyword);

    void onEmpty();

    void showLoading();

    void hideLoading();

    void onItemToggle(int id, boolean isAdd);

    void onIdToggle(long id, boolean isAdd);

    void onCategoriesPair(List<CategoryData> categoriesAdd, List<CategoryData> categoriesDel);

    void onCategoriesFlag(List<CategoryData> categories, boolean order);

    void onTextEvent(String toastText);

    void onCategoriesLoaded(List<CategoryData> categoriesData);

    void onCategoriesUpdated(List<CategoryData> categoriesData);

    void onCategoriesAdded(List<CategoryData> categoriesData);

    void onCategoriesRemoved(List<CategoryData> categoriesData);

    void onCategoriesSorted(List<CategoryData> categoriesData);

    void onTopicsLoaded(TopicList topics);

    void onLoadError(String error);

    void onIdFollowChanged(long uid, boolean followState);

    void onCategoriesRefreshed(List<CategoryData> categoryData);

    void onCategoriesPaged(List<CategoryData> categoryData);

    void onCategoriesLoadMore(List<CategoryData> categoryData);

    void onGuessCategories(List<CategoryData> categoryData);

    void onRecommendCategories(List<CategoryData> categoryData);

    void onExtraCategories(List<CategoryData> categoryData);

    void onAuthorInfoLoaded(AuthorInfoRsp authorInfo);
}
