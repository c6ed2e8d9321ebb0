/*
 * Helpers for the immersive feed. They filter feed items down to the template names the feed can
 * show, find the first fully visible position or the first immersive holder in a RecyclerView, and
 * convert a progress bar value into a play time. They also map channel names to tab-switch sources
 * and compare a video with the feed list manager's current item by vid. progressMaxRange is a
 * static value read from a resource when the class loads, and isPlayPositionReached depends on it.
 */
package com.baidu.haokan.newhaokan.bbq.utils;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.hkvideoplayer.helper.PlayProgressHelper;
import com.baidu.haokan.newhaokan.bbq.holder.base.ImmersiveBaseHolder;
import com.baidu.haokan.newhaokan.bbq.BbqFeedListManager;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;

/**
 *
 * util
 */
public class ImmersiveUtils {

    /**
     * Matching is exact and case-sensitive. A null name matches nothing, because equals is called
     * on the literals.
     */
    public static boolean isSupportedTemplate(String tplName) {
        return "video".equals(tplName)
                || "feed_small_video".equals(tplName)
                || "feed_small_video_collection".equals(tplName)
                || "immersive_loading_view".equals(tplName)
                || "live_portrait".equals(tplName)
                || "live_horizontal".equals(tplName);
    }

    public static void removeUnsupportedItems(ArrayList<FeedEntity> feedEntities) {
        if (feedEntities == null) {
            return;
        }
        // The loop runs from the end, so removing index i does not shift the items that are still
        // to be checked. A null entry would throw on item.tplName.
        for (int i = feedEntities.size() - 1; i >= 0; i--) {
            FeedEntity item = feedEntities.get(i);
            if (!ImmersiveUtils.isSupportedTemplate(item.tplName)) {
                feedEntities.remove(i);
            }
        }
    }

    public static int findFirstFullyVisiblePosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Stays -1 for layout managers that are not linear. findFirstCompletelyVisibleItemPosition
        // also returns -1 (NO_POSITION) when no item is fully visible.
        int firstVisibleItemPosition = -1;
        if (layoutManager instanceof LinearLayoutManager) {
            firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
        }

        return firstVisibleItemPosition;
    }

    public static boolean isPlayPositionReached(long progress, long totalTime) {
        long endTime = 0;

        // progress is on the 0..progressMaxRange scale of the progress bar and is scaled into
        // totalTime's units. For example, range 1000, progress 250 and totalTime 60000 give
        // endTime 15000. A zero range leaves endTime at 0.
        if (progressMaxRange != 0) {
            endTime = (long) (progress / (progressMaxRange * 1.0f) * totalTime);
        }

        return PlayProgressHelper.isProgressReached(totalTime, endTime);
    }

    // find the first immersive holder among the visible children
    public static ImmersiveBaseHolder findImmersiveHolder(final RecyclerView recyclerView) {
        if (recyclerView == null) {
            return null;
        }
        int count = recyclerView.getChildCount();
        for (int index = 0; index < count; ++index) {
            View child = recyclerView.getChildAt(index);
            if (child != null) {
                // Holders are found through the child view's tag, so only views tagged with their
                // holder match. The lowest child index wins.
                Object holder = child.getTag();
                if (holder instanceof ImmersiveBaseHolder) {
                    return (ImmersiveBaseHolder) holder;
                }
            }
        }
        return null;
    }

    /**
     * Initialized when the class loads, so Application.get() must already return the running
     * application by the first use of this class.
     */
    public static long progressMaxRange = Application.get().getResources().getInteger(R.integer.video_view_progressbar_max_range);

    /** 将切换来源映射为tab切换来源 */
    public static String mapTabSourceName(String channel, String tabSource) {
        // Any other channel, null included, returns tabSource unchanged.
        if (TextUtils.equals(channel, "from_vp")) {
            tabSource = "from_top_tab_change";
        } else if (TextUtils.equals(channel, "from_bottom_tab")) {
            tabSource = "from_bottom_tab_change";
        }

        return tabSource;
    }

    // ---------------------- 判断两视频是否是pg中同一视频 -------------------------------------
    /** 通过对比视频vid来判断二者是否同一视频 */
    public static boolean isSameVideo(VideoDBEntity videoData) {
        String vid = null;
        if (videoData != null && videoData.vEntity != null) {
            vid = videoData.vEntity.vid;
        }

        String pgItemVid = null;
        FeedEntity pgCurrentItem = BbqFeedListManager.getInstance().getCurrentItem();
        if (pgCurrentItem instanceof VideoDBEntity && ((VideoDBEntity) pgCurrentItem).vEntity != null) {
            pgItemVid = ((VideoDBEntity) pgCurrentItem).vEntity.vid;
        }

        // Two null or empty vids do not count as the same video, even though TextUtils.equals
        // treats two nulls as equal.
        return TextUtils.equals(vid, pgItemVid)
                && !TextUtils.isEmpty(vid)
                && !TextUtils.isEmpty(pgItemVid);
    }
}
