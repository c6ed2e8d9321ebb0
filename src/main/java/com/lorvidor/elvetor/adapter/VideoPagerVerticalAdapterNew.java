/*
 * Vertical pager over a list of VideoData that keeps at most four row views and reuses them by
 * position modulo 4, so pages four apart share one view. instantiateItem takes the slot from
 * getRowView, which creates it on demand and rebinds it to that page's video, then starts logo and
 * video loading and moves the view into the container. destroyItem detaches the slot's view and
 * resets it. The constructor prebuilds up to four slots, each first bound to the first video, and
 * releaseRows releases every slot.
 */
package com.lorvidor.elvetor.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.libs.feed.FeedVideoView;
import com.lorvidor.elvetor.libs.feed.VideoRowItemViewImpl;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoPagerVerticalAdapterNew extends PagerAdapter {

    private SharedPreferences preferences;

    private Context context;
    // Row views are reused across four slots keyed by position % 4
    private Map<Integer, FeedVideoView> rowViews = new HashMap<>();

    List<VideoData> videos;

    public VideoPagerVerticalAdapterNew(Context context, List<VideoData> videos, SharedPreferences preferences) {
        this.preferences = preferences;
        this.context = context;
        this.videos = videos;
        // Example: 10 videos prebuild 4 slots, 2 videos prebuild 2, and an empty list builds none,
        // so get(0) is never reached in that case.
        int length = videos.size()>4?4:videos.size();
        for (int i = 0; i < length; i++) {
            FeedVideoView itemView;
            final RelativeLayout item = (RelativeLayout) View.inflate(this.context, R.layout.card_vertical_feed_video, null);
            itemView = new VideoRowItemViewImpl(this.preferences, this.videos.get(0), item);
            rowViews.put(i, itemView);
        }
    }

    public void setVideos(List<VideoData> videos){
        this.videos = videos;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return videos!= null ? videos.size() : 0;
    }


    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the view itself as the page key, so identity comparison is
        // enough.
        return view == (o);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The slot's row is looked up without rebinding, so position may lie past the end of the
        // current list.
        FeedVideoView rowItemView = rowViews.get(position % 4);
        container.removeView((View) rowItemView.getItemView());
        rowItemView.reset();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FeedVideoView rowItemView = getRowView(position);
        rowItemView.loadLogo();
        rowItemView.startDownloading();
        ViewGroup itemView = rowItemView.getItemView();
        // The slot's view may still be attached from a page four positions away; it is detached
        // first because a view can have only one parent.
        if (itemView.getParent() != null) {
            ((ViewGroup) itemView.getParent()).removeView(itemView);
        }
        container.addView(itemView);
        return itemView;
    }

    public synchronized FeedVideoView getRowView(int position) {
        // Example: positions 1, 5 and 9 all map to slot 1, and the view is rebound to the
        // requested video each time.
        int key = position % 4;
        if (!rowViews.containsKey(key)) {
            RelativeLayout item = (RelativeLayout) View.inflate(context, R.layout.card_vertical_feed_video, null);
            FeedVideoView itemView = new VideoRowItemViewImpl(preferences, videos.get(position), item);
            rowViews.put(key, itemView);
        }
        FeedVideoView rowItemView = rowViews.get(key);
        rowItemView.bindVideoData(videos.get(position));
        return rowItemView;
    }


    /**
     * Returns the slot without rebinding it; if that slot is missing, it falls back to slot 0, or
     * to null when no slots exist.
     */
    public synchronized FeedVideoView peekRowView(int position) {
        int key = position % 4;
        if (!rowViews.containsKey(key)) {
            return rowViews.size()>0? rowViews.get(0):null;
        }
        return rowViews.get(key);
    }


    public void releaseRows() {
        if (rowViews != null) {
            for (FeedVideoView rowView : rowViews.values()) {
                if (rowView != null) {
                    rowView.release();
                }
            }
        }
    }
}
