package com.baidu.haokan.newhaokan.bbq.feed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Told by the feed's PagerSnapHelper which page a fling or drag settles on, before the list has
 * stopped (onScrollStateChanged2), and of the list's scrolls.
 */
public interface FeedScrollListener {
    void onScrollStateChanged2(RecyclerView recyclerView, int position);

    void onScrolled2(RecyclerView recyclerView, int dx, int dy);
}
