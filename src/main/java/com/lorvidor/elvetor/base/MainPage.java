/*
 * Callbacks a main page may take from its host: content shown or hidden, refresh and load-more,
 * position and video selection, network return and back press. Every method has a default, so an
 * implementer overrides only what it needs; the defaults do nothing or answer false or null.
 */
package com.lorvidor.elvetor.base;

import android.app.Activity;
import android.os.Bundle;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

public interface MainPage {
    default void onContentShown() {
    }

    default void onLoadFailed(int position) {
    }

    default void onRefresh() {
    }

    default void onLoadMore() {
    }

    default void refreshData(Bundle bundle) {
    }

    default void onVideoSelected(VideoData video, boolean started) {
    }

    default void onVideoLoading(VideoData current) {
    }

    default void onNetworkAvailable() {
    }

    default void collapseCurrentItem() {
    }

    /**
     * False tells the host the back press was not handled here.
     */
    default boolean consumeBackPressed() {
        return false;
    }

    default void scrollCurrentRowToNext() {
    }

    default boolean isCurrentVideoPlaying() {
        return false;
    }

    default void onContentHidden() {
    }

    default void onPositionSelected(int position) {
    }

    default void onPositionReselected(int position) {
    }

    default Activity getHostActivity() {
        return null;
    }
}
