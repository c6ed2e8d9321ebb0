/*
 * Tracks whether the recommend row is being dragged. It reports each state change to the registry
 * as event 17 and mirrors it into the video's next-tip intercept flag.
 */
package com.baidu.haokan.newhaokan.view.index.holder.v5;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.fc.sdk.ListenerRegistry;
import com.baidu.haokan.newhaokan.logic.feed.SelectedItems;

public class RecommendScrollListener extends RecyclerView.OnScrollListener {
    private final IndexShortVideoViewHolderV4Plus holder;

    RecommendScrollListener(IndexShortVideoViewHolderV4Plus holder) {
        super();
        this.holder = holder;
    }

    /**
     * This flag lets a continuous scroll report its start only once, since onScrolled fires many
     * times per gesture.
     */
    boolean scrolling = false;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Every idle transition resets the flag and sends "not selected", even if no movement was
        // reported before it.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            scrolling = false;
            // Both null checks are needed because the holder may not be bound to a video while the
            // list scrolls.
            if (holder.videoEntity != null && holder.videoEntity.vEntity != null) {
                holder.videoEntity.vEntity.isInterceptNextTipShow = false;
            }
            ListenerRegistry.instance.get().notifyEvent(17, new SelectedItems().setSelected("immersive_recommend", false));
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Only the first non-zero movement after idle sets the flag and sends "selected". A
        // zero-distance callback, which can come after a layout pass, is skipped.
        if (!scrolling && (dx != 0 || dy != 0)) {
            scrolling = true;
            if (holder.videoEntity != null && holder.videoEntity.vEntity != null) {
                holder.videoEntity.vEntity.isInterceptNextTipShow = true;
            }
            ListenerRegistry.instance.get().notifyEvent(17, new SelectedItems().setSelected("immersive_recommend", true));
        }
    }
}
