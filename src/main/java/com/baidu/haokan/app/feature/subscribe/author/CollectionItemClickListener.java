/*
 * Opens the video detail screen for a tapped collection row, starting at the collection's first
 * video. It passes the adapter's context, page tab and page tag, then sends a "read" log for the
 * row's entity.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import android.view.View;

import com.baidu.haokan.app.feature.video.detail.VideoDetailActivity;
import com.baidu.haokan.external.kpi.KPILog;

public class CollectionItemClickListener implements View.OnClickListener {
    private final UgcCollectionRecyclerViewAdapter.CollectionItemViewHolder holder;

    public CollectionItemClickListener(UgcCollectionRecyclerViewAdapter.CollectionItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The holder's entity is read at tap time, so a recycled row opens whatever collection it
        // was last bound to.
        VideoDetailActivity.startVideoDetailActivityFromCollection(
                UgcCollectionRecyclerViewAdapter.getContext(holder.getAdapter()), "", holder.entity.firstVid,
                UgcCollectionRecyclerViewAdapter.getPageTab(holder.getAdapter()),
                UgcCollectionRecyclerViewAdapter.getPageTag(holder.getAdapter()));
        KPILog.sendTopicGateLog("read",true, holder.entity);
    }
}
