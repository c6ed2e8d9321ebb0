/*
 * Feed video callbacks for changes, pre-changes, loading and load results, plus comment panel and
 * delete dialog hooks; every default does nothing, and getMenuType answers 0 unless overridden.
 */
package com.lorvidor.elvetor.ui.core;

import android.os.Bundle;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

public interface ContentListener {
    default void onVideoChanged(VideoData video, boolean isAutoSwitch) {
    }

    default void onVideoPreChanged(VideoData videoData) {
    }

    default void onVideoLoaded(VideoData videoData, boolean isLoadSuccess) {
    }

    default void onVideoLoading(VideoData data) {
    }

    default void showCommentPanel(Bundle bundle) {
    }

    default int getMenuType() {
        return 0;
    }

    default void showDeleteDialog() {
    }
}
