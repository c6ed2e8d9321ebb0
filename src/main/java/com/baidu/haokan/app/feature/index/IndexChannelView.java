package com.baidu.haokan.app.feature.index;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexActUtils;

import java.util.ArrayList;

/**
 * What a channel page of the feed offers its presenter: binding and removing videos, the loading
 * and empty states, refresh and load-more switches, entering and leaving the channel, and its list.
 */
public interface IndexChannelView {
    IndexActUtils getUiHelper();

    void bindVideo(VideoEntity videoEntity);

    int getVideoPosition(VideoEntity videoEntity);

    void removeVideo(VideoEntity videoEntity);

    void showLoading();

    void hideLoading();

    ArrayList<FeedEntity> getBlocks();

    void showEmptyView();

    boolean isEmptyViewShown();

    void refreshChannel();

    void onEnterChannel();

    void onLeaveChannel();

    void setRefreshEnabled(boolean enabled);

    void setLoadMoreEnabled(boolean enabled);

    void setCurrentTab(int index);

    void scrollToPosition(int position);

    void setTitle(String title);

    RecyclerView getRecyclerView();

    void notifyData();
}
