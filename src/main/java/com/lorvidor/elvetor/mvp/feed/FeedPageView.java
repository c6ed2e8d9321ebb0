/*
 * Callbacks a feed screen receives for feed loads, appends and failures, the latest-version check,
 * user info, a popup form, author info, and category data and follow results. Every method is a
 * no-op unless overridden.
 */
package com.lorvidor.elvetor.mvp.feed;

import com.lorvidor.elvetor.network.app.CheckLatestRsp;
import com.lorvidor.elvetor.network.app.PopupFormRsp;
import com.lorvidor.elvetor.network.user.UserInfo;
import com.lorvidor.elvetor.param.CategoryData;
import com.zalretor.android.lib.core.base.param.feed.AuthorInfoRsp;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import java.util.List;

public interface FeedPageView {
    default void onFeedLoadFailed(int code) {
    }

    default void onFeedLoaded(List<VideoData> videos) {
    }

    default void onFeedAppended(List<VideoData> videos) {
    }

    default void onCheckLatest(CheckLatestRsp data) {
    }

    default void onUserInfoLoaded(UserInfo info) {
    }

    default void onUserInfoFailed() {
    }

    default void onPopupForm(PopupFormRsp data) {
    }

    default void onAuthorInfoLoaded(AuthorInfoRsp data) {
    }

    /**
     * Categories arrive as an array, unlike the video callbacks, which take a List.
     */
    default void onFollowedCategoriesLoaded(CategoryData[] categories) {
    }

    default void onCategoryLoaded(CategoryData category) {
    }

    default void onFollowCategoryResult(int categoryId, boolean follow) {
    }
}
