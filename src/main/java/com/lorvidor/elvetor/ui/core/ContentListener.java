package com.lorvidor.elvetor.ui.core;

import android.os.Bundle;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

public interface ContentListener {
    default void onVideoChanged(VideoData arg0, boolean arg1) {
    }

    default void onVideoPreChanged(VideoData arg0) {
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
