package com.lorvidor.elvetor.base;

import android.app.Activity;
import android.os.Bundle;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

public interface MainPage {
    void onContentShown();

    void onLoadFailed(int position);

    void onRefresh();

    void onLoadMore();

    void refreshData(Bundle bundle);

    void onVideoSelected(VideoData video, boolean started);

    void onVideoLoading(VideoData current);

    void onNetworkAvailable();

    void collapseCurrentItem();

    boolean consumeBackPressed();

    void scrollCurrentRowToNext();

    boolean isCurrentVideoPlaying();

    void onContentHidden();

    void onPositionSelected(int position);

    void onPositionReselected(int position);

    Activity getHostActivity();
}
