package com.lorvidor.elvetor.ui.core;

import android.os.Bundle;
import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

public interface ContentListener {
    void onVideoChanged(VideoData arg0, boolean arg1);

    void onVideoPreChanged(VideoData arg0);

    BasePresenter createPresenter();

    void onVideoLoaded(VideoData videoData, boolean isLoadSuccess);

    void onVideoLoading(VideoData data);

    void showCommentPanel(Bundle bundle);

    int getMenuType();

    void showDeleteDialog();
}
