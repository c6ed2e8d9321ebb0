/*
 * Host-screen contract in which every method has a default: queries answer false, getters answer
 * null and commands do nothing, so an implementer overrides only what it supports. Callers reach
 * tab, feed position, video change and comment hooks through it, and must be ready for a null
 * owner, tab layout or video list from an implementation that keeps the defaults.
 */
package com.lorvidor.elvetor.ui.core;

import android.os.Bundle;
import androidx.lifecycle.LifecycleOwner;
import com.lorvidor.elvetor.ui.main.contract.FourFeedContract;
import com.lorvidor.elvetor.uikit.widget.TabLayout;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import java.util.List;

public interface HostActivity {
    /**
     * Null unless overridden, so observing through it needs a null check.
     */
    default LifecycleOwner getLifecycleOwner() {
        return null;
    }

    default boolean isCommentShowing() {
        return false;
    }

    default void onUserInfoFailed() {
    }

    default boolean isIndexOnTop() {
        return false;
    }

    default TabLayout getTabLayout() {
        return null;
    }

    default void pauseCurrentTab() {
    }

    default void resumeCurrentTab() {
    }

    default void setIndexTab(int tab) {
    }

    /**
     * Null rather than an empty list by default.
     */
    default List<VideoData> getPreloadVideos() {
        return null;
    }

    default void updateIndexTab(int tab, boolean initNetworkRequest) {
    }

    default boolean isLoggedIn() {
        return false;
    }

    default boolean isHomeTabActive() {
        return false;
    }

    default boolean isPlazaTabActive() {
        return false;
    }

    default boolean isChatRoomShowing() {
        return false;
    }

    default boolean isLiveRoomShowing() {
        return false;
    }

    default boolean isVoiceRoomShowing() {
        return false;
    }

    default boolean isDetailPageShowing() {
        return false;
    }

    /**
     * The flag named tree is passed as it stands; the default ignores both arguments.
     */
    default void scheduleVideoChange(VideoData videoData, boolean tree) {
    }

    default void scheduleVideoPreChange(VideoData video) {
    }

    default void showCommentDialog(Bundle bundle) {
    }

    default boolean isRecordPageShowing() {
        return false;
    }

    /**
     * The default keeps nothing, and isPresenterReady's default answers false whatever is passed
     * here.
     */
    default void setPresenter(FourFeedContract.FourFeedPresenter presenter) {
    }

    default boolean isHomeTabSelected() {
        return false;
    }

    default boolean isPlazaTabSelected() {
        return false;
    }

    default boolean isBackHandledByChild() {
        return false;
    }

    default boolean isTabSwitchLocked() {
        return false;
    }

    default boolean isTopTabLocked() {
        return false;
    }

    default boolean isSwipeDisabled() {
        return false;
    }

    default boolean isGuideShowing() {
        return false;
    }

    default void setFeedPosition(int index) {
    }

    /**
     * Also null, not empty, by default.
     */
    default List<VideoData> getVideoList() {
        return null;
    }

    default boolean isFeedPaused() {
        return false;
    }

    default boolean isPresenterReady() {
        return false;
    }

    default void setFeedPositionWithFlag(int index, boolean isReset) {
    }

    default void sendVideoChange(VideoData videoData, boolean isReset) {
    }

    default void sendVideoPreChange(VideoData videoData) {
    }
}
