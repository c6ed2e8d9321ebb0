/*
 * Receives cache load results for one MiniVideoAdapter and passes them on to that adapter's
 * FeedListener. On success it rereads the channel's entities from the cache into the adapter and
 * reports an insertion. Errors pass straight through.
 */
package com.baidu.haokan.app.feature.minivideo.index.ui.adapter;

import com.baidu.haokan.app.feature.minivideo.index.cache.MiniVideoCache;

/**
 * 数据监听器
 */
public class DataListener implements MiniVideoCache.LoadCallback {

    private final MiniVideoAdapter owner;

    public DataListener(MiniVideoAdapter mMiniVideoAdapter) {
        owner = mMiniVideoAdapter;
    }

    @Override
    public void onSuccess(int actionType, String channelId) {
        // Results that arrive after the activity is finishing or destroyed are dropped.
        if (MiniVideoAdapter.isActivityGone(owner)) {
            return;
        }
        // The adapter's destroy sets the manager to null, so it is fetched again here.
        if (MiniVideoAdapter.getDataManager(owner) == null) {
            MiniVideoAdapter.setDataManager(owner, MiniVideoCache.getInstance(MiniVideoAdapter.getActivity(owner)));
        }
        MiniVideoAdapter.setItems(owner, MiniVideoAdapter.getDataManager(owner).getEntitiesByChannel(channelId));
        if (null != MiniVideoAdapter.getItems(owner)
                && (MiniVideoAdapter.getItems(owner) == null || !MiniVideoAdapter.getItems(owner).isEmpty())) {
            // Count and start both come from the new list: with 5 items this reports count 5 and
            // start 4.
            MiniVideoAdapter.getListener(owner).onDataInserted(actionType, owner.getItemCount(),
                    MiniVideoAdapter.getItems(owner).size() - 1);
        }
    }

    @Override
    public void onError(int actionType, String errorType, int errorNo, String channelId, String from) {
        MiniVideoAdapter.getListener(owner).onDataError(actionType, errorType, errorNo, channelId, from);
    }

}
