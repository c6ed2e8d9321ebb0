/*
 * Reacts to taps in the horizontal past-shows list through the holder it shares with the section:
 * the tapped item is scrolled to the screen center, then a video event may be posted for it.
 */
package com.baidu.haokan.app.feature.video.longdetail;

import android.view.View;

import com.baidu.haokan.app.feature.video.launch.VideoDetailLauncher;
import com.baidu.haokan.app.feature.video.longdetail.PastShowsSection.PastShowsHolder;
import com.baidu.haokan.widget.recyclerview.BaseRecyclerViewAdapter;

class PastShowsItemSelectListener implements BaseRecyclerViewAdapter.OnItemSelectListener {

    private final PastShowsHolder holder;

    public PastShowsItemSelectListener(PastShowsHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onItemSelected(View itemView, int position) {

    }

    @Override
    public boolean onItemClick2(View itemView, int position) {
        holder.mLayoutManager.scrollToPositionWithOffset(position, PastShowsSection.computeCenterOffset(holder.mContext));
        String vid = holder.adapter.getSelectedTab();
        // Because the tapped item is compared with the selected tab's vid, tapping the current
        // episode only recenters it and posts no event.
        if (!holder.adapter.getItem(position).vid.equals(vid)) {
            VideoDetailLauncher.postDefaultVideoEvent(holder.adapter.getItem(position));
        }

        return false;
    }
}
