package com.lorvidor.elvetor.mvp.feed;

import com.lorvidor.elvetor.network.app.CheckLatestRsp;
import com.lorvidor.elvetor.network.app.PopupFormRsp;
import com.lorvidor.elvetor.network.user.UserInfo;
import com.lorvidor.elvetor.param.CategoryData;
import com.zalretor.android.lib.core.base.param.feed.AuthorInfoRsp;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import java.util.List;

public interface FeedPageView {
    void onFeedLoadFailed(int code);

    void onFeedLoaded(List<VideoData> videos);

    void onFeedAppended(List<VideoData> videos);

    void onCheckLatest(CheckLatestRsp data);

    void onUserInfoLoaded(UserInfo info);

    void onUserInfoFailed();

    void onPopupForm(PopupFormRsp data);

    void onAuthorInfoLoaded(AuthorInfoRsp data);

    void onFollowedCategoriesLoaded(CategoryData[] categories);

    void onCategoryLoaded(CategoryData category);

    void onFollowCategoryResult(int categoryId, boolean follow);
}
