/*
 * Declares what an index feed screen offers the code that drives it: access to its feed blocks and
 * RecyclerView, placing, locating and removing single videos, loading and empty states, refresh
 * and load-more switches, and changing tab, title or channel. Only the contract is defined here;
 * each implementation decides the behaviour.
 */
package com.baidu.haokan.app.feature.index;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.base.PageTag;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexActUtils;

import java.util.ArrayList;

public interface IndexView {
    void bindVideo(VideoEntity videoEntity);

    int getVideoPosition(VideoEntity videoEntity);

    void removeVideo(VideoEntity videoEntity);

    void showLoading();

    void hideLoading();

    ArrayList<FeedEntity> getBlocks();

    void showEmptyView();

    boolean isEmptyViewShown();

    void refreshChannel();

    IndexActUtils getUiHelper();

    void openChannel(String parent, int position, String channelId, String nid, PageTag tag);

    void setRefreshEnabled(boolean enabled);

    void setLoadMoreEnabled(boolean enabled);

    void setCurrentTab(int index);

    void setTitle(String title);

    RecyclerView getRecyclerView();

    void notifyData();

    void onResume();
}
