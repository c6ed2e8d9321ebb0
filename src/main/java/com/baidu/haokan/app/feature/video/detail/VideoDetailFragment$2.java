/*
 * Recycler hook for the detail list. When a row view moves to the scrap heap, a VideoDetailItem
 * stored under the tag_video_item tag gets onViewAttached with that view; any other tag is
 * ignored.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.view.View;
import android.widget.AbsListView;

import com.lorvidor.elvetor.R;

public class VideoDetailFragment$2 implements AbsListView.RecyclerListener {
    public final VideoDetailFragment videoFragment;

    public VideoDetailFragment$2(VideoDetailFragment videoDetailFragment) {
        this.videoFragment = videoDetailFragment;
    }

    @Override
    public void onMovedToScrapHeap(View view) {
        Object tag = view.getTag(R.id.tag_video_item);
        if (tag != null && (tag instanceof VideoDetailItem)) {
            ((VideoDetailItem) tag).onViewAttached(view);
        }
    }
}
