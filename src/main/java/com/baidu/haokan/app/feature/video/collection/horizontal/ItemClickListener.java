/*
 * Handles taps on strip items. The tapped item is scrolled toward the center, a play event is
 * posted when it differs from the video now playing, and a read log is sent for it.
 */
package com.baidu.haokan.app.feature.video.collection.horizontal;

import android.text.TextUtils;
import android.view.View;

import com.baidu.haokan.app.feature.video.collection.VideoCollectionEntity;
import com.baidu.haokan.app.feature.video.launch.VideoDetailLauncher;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.widget.recyclerview.BaseRecyclerViewAdapter;

public class ItemClickListener implements BaseRecyclerViewAdapter.OnItemSelectListener {
    public final VideoCollectionHorizontalStyle.CollectionHorizontalViewHolder viewHolder;

    public ItemClickListener(VideoCollectionHorizontalStyle.CollectionHorizontalViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onItemSelected(View view, int position) {

    }

    @Override
    public boolean onItemClick2(View view, int position) {
        // Scrolling happens before the entity lookup, so it runs even when getEntity returns null.
        viewHolder.mLayoutManager.scrollToPositionWithOffset(position, VideoCollectionHorizontalStyle.computeCenterOffset(viewHolder.mContext));
        VideoCollectionEntity entity = viewHolder.adapter.getEntity(position);
        if (entity != null) {
            String playingVid = viewHolder.adapter.getPlayingVid();
            String currentVid = entity.vid;
            // An empty vid, or one equal to the playing vid, posts no event; the read log below is
            // still sent.
            if (!TextUtils.isEmpty(currentVid)&&!currentVid.equals(playingVid)){
                VideoDetailLauncher.postDefaultVideoEvent(entity);
            }
            KPILog.sendVideoCollectionReadOrShowLog("read", "album_card", entity);
        }
        return false;
    }
}
