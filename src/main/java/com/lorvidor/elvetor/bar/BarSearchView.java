package com.lorvidor.elvetor.bar;

import com.lorvidor.elvetor.feed.model.FeedResult;
import com.lorvidor.elvetor.param.CategoryData;
import java.util.List;

public interface BarSearchView {
    void onFeedResult(FeedResult result);

    void onSearchError(String code);

    void onLoadError(String code);

    void onGetSearchBars(List<CategoryData> items, List<CategoryData> topics);

    void onGetHotBars(List<CategoryData> items);

    void onGetRecommendBars(List<CategoryData> items, boolean enableLoadMore);

    void onGetFollowBars(List<CategoryData> items);

    void onGetHistoryBars(List<CategoryData> items);

    void onGetGuessBars(List<CategoryData> items);

    void onLoadStart();

    void onCategoryFollowed(int categoryId, boolean isFollow);

    void onAuthorFollowed(long uid, boolean isFollow);

    void onGetTopicBars(List<CategoryData> list);

    void onLoadEnd();
}
