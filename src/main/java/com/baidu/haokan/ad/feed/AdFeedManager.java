package com.baidu.haokan.ad.feed;

import com.baidu.fc.sdk.VideoStatInfo;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.newhaokan.view.index.adapter.IndexChannelImmersiveAdapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The tab ad manager of the immersive feed: each tab's ads are asked for, placed into and taken out of its
 * list through the feed's TabAdCache, which keeps the tab states, show records and timeouts.
 */
public class AdFeedManager {

    private static final AdFeedManager INSTANCE = new AdFeedManager();

    private final TabAdCache<IndexChannelImmersiveAdapter> cache = TabAdCache.getFeedInstance();

    /** Each tab's feed list (its adapter), refreshed when an ad leaves it. */
    private final Map<String, RecyclerView.Adapter<?>> tabAdapters = new HashMap<>();

    private AdFeedManager() {
    }

    public static AdFeedManager getInstance() {
        return INSTANCE;
    }

    /** Asks for the tab's ads for the given list. */
    public void loadAds(String tabId, List<FeedEntity> list, VideoStatInfo statInfo) {
        cache.requestAdForList(tabId, list, statInfo);
    }

    /** Shows the tab's cached ad after the item at index; true when the list changed. */
    public boolean showAdAt(String tabId, List<FeedEntity> list, int index, boolean isRefresh) {
        return cache.showAdAt(tabId, list, index, isRefresh);
    }

    /** The item of the tab now in view. */
    public void setAdIndex(String tabId, int index) {
        cache.setPosition(tabId, index);
    }

    /** Whether the tab is on screen; a hidden tab's ads wait. */
    public void setTabVisible(String tabId, boolean visible) {
        cache.setVisible(tabId, visible ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    /** The task that refreshes the tab's ads when the wait for them times out. */
    public void setRefreshTask(String tabId, Runnable task) {
        cache.setTimeoutTask(tabId, task);
    }

    /** Takes the ad at position out of the tab's list (after a dislike). */
    public void removeItem(String tabId, int position) {
        cache.removeItemAt(tabId, position);
    }

    /** The feed list that shows the tab. */
    public void setTabData(String tabId, RecyclerView.Adapter<?> adapter) {
        tabAdapters.put(tabId, adapter);
    }

    /**
     * Ads go into the tab's list only while it rests: a scroll makes them wait (as for a hidden
     * tab), the idle state lets them in again.
     */
    public void onScrollStateChanged(String tabId, int scrollState) {
        setTabVisible(tabId, scrollState == RecyclerView.SCROLL_STATE_IDLE);
    }

    /**
     * The feed went full screen: the tab's vertical video ad leaves the list (a replacement is
     * asked for) and the list is shown again.
     */
    public void onEnterFullScreen(String tabId, List<FeedEntity> list) {
        cache.removeVerticalVideoAd(tabId, list);
        RecyclerView.Adapter<?> adapter = tabAdapters.get(tabId);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
