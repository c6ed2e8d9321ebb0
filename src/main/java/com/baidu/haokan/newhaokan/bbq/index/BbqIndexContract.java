/*
 * Groups the three interfaces through which an index page, its list view and its data layer talk.
 * PageCallback and DataListener each receive an IndexView through bindIndexView and then drive it.
 * IndexView holds the feed items and refresh status, and it also takes lifecycle and logic
 * notifications. The contract declares only signatures, so any call order is set by the
 * implementers.
 */
package com.baidu.haokan.newhaokan.bbq.index;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.baidu.haokan.app.base.PageTag;
import com.baidu.haokan.app.feature.index.IndexChannelEntity;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.RefreshStatus;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.newhaokan.logic.feed.FeedRequestState;

import java.util.ArrayList;

public interface BbqIndexContract {

    interface PageCallback {
        void bindIndexView(IndexView indexView);

        void onPageShown();

        void restoreState(Bundle result);

        void onLogicNotify(int what, Object obj, DataDispatcher.State state, Object data);

        void refreshComplete();
    }

    interface IndexView {
        void showRefresh(Context context, boolean hasNet, RefreshStatus status, boolean isRecHtFrist);

        void onDataResult(Object result, DataDispatcher.State state, FeedRequestState requestState);

        void openPage(String act, int tab, String channelName, String from, PageTag pageTag);

        boolean handleChannel(Activity activity, int position, IndexChannelEntity entity);

        void clearList();

        ArrayList<FeedEntity> getItems();

        RefreshStatus getRefreshStatus();

        void notifyDataChanged();

        void autoRefresh();

        void updateData(Object data, boolean hasDistribute);

        void playVideo(VideoEntity videoEntity);

        void setRefreshStatus(RefreshStatus status);

        String getChannelId();

        boolean isRecommend();

        void restoreState(Bundle bundle);

        void onActivityCreated(Activity activity, Bundle savedInstanceState);

        void onCreate(Bundle savedInstanceState);

        void onDestroy();

        /**
         * Same parameter types and order as PageCallback.onLogicNotify, though the second and
         * fourth parameters are named the other way round.
         */
        void onLogicNotify(int what, Object data, DataDispatcher.State state, Object sender);
    }

    interface DataListener {
        void bindIndexView(IndexView indexView);

        void onDestroy();

        void onVideoSelected(VideoEntity videoEntity, String channelId);

        /**
         * Takes the request state together with a flag telling whether a refresh has already been
         * shown.
         */
        void onDataChanged(FeedRequestState result, boolean hasShowRefresh);

        void onRefreshStarted();
    }
}
