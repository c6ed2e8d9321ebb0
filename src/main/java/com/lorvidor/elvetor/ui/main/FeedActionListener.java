/*
 * Lets the feed ask its host screen about launch videos, tips, whether it is active, the
 * teenage-mode helper and which tab is showing, and tell the host when the shown feed item
 * changes. Every method has a default, so an implementer overrides only what it supports: queries
 * answer false, getLaunchVideos an empty list, getTeenageHelper null, and the two change callbacks
 * do nothing.
 */
package com.lorvidor.elvetor.ui.main;

public interface FeedActionListener {
    default java.util.List<com.zalretor.android.lib.core.base.param.feed.VideoData> getLaunchVideos() {
        return java.util.Collections.emptyList();
    }

    default boolean isTipShowing() {
        return false;
    }

    default boolean canShowTip() {
        return false;
    }

    default boolean isActive() {
        return false;
    }

    default com.lorvidor.elvetor.teenage.TeenageModeHelper getTeenageHelper() {
        return null;
    }

    default boolean isTopicTabShowing() {
        return false;
    }

    default boolean isPlazaTabShowing() {
        return false;
    }

    default boolean isFeedTabShowing() {
        return false;
    }

    default boolean isChatTabShowing() {
        return false;
    }

    default boolean isCityTabShowing() {
        return false;
    }

    default boolean isLiveTabShowing() {
        return false;
    }

    default boolean isSquareTabShowing() {
        return false;
    }

    default boolean isNearTabShowing() {
        return false;
    }

    default void onFeedChange(int position, boolean isRealPosition) {
    }

    default void onFeedOtherChange(int position) {
    }

    default boolean isFeedForeground() {
        return false;
    }
}
