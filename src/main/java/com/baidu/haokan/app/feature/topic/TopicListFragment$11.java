/*
 * Drives the topic list's scroll behaviour. On every scroll event it records the visible window in
 * the fragment and may start loading the next page. When scrolling settles, it schedules video
 * checks, preloads media and can also request the next page. Both callbacks share the fragment's
 * visible-last, current-position and loading-more state, so the idle path reads the values the
 * latest onScroll call wrote.
 */
package com.baidu.haokan.app.feature.topic;

import android.widget.AbsListView;

import com.baidu.haokan.app.feature.index.entity.RefreshStatus;

public class TopicListFragment$11
    implements AbsListView.OnScrollListener
{

    public final TopicListFragment fragment;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        TopicListFragment.resetAdapterStateOf(fragment);
        // The trigger is one past the item count: for 20 items it is 21, and the idle path loads
        // more only when visible-last equals it exactly.
        int loadMoreTrigger = 1 + TopicListFragment.getFeedAdapter(fragment).getCount();
        // Scroll state 0 is AbsListView's idle state.
        if (scrollState == 0)
        {
            if (TopicListFragment.isScrollingToEnd(fragment))
            {
                // Scrolling to the end triggers playback of the last item and returns early, which
                // also skips the scroll-state update and cover preload below.
                TopicListFragment.triggerLastListPlayback(fragment);
                return;
            }
            // An auto scroll only clears its flag, so only user scrolls schedule a video check and
            // a preload task.
            if (TopicListFragment.isAutoScrolling(fragment))
                TopicListFragment.setAutoScrolling(fragment, false);
            else
            {
                TopicListFragment.scheduleVideoCheckOf(fragment);
                fragment.schedulePreloadTask();
            }
            TopicListFragment.preloadVideosOf(fragment);
            if (TopicListFragment.getVisibleLast(fragment) == loadMoreTrigger && !TopicListFragment.isLoadingMore(fragment) && TopicListFragment.hasMore(fragment))
                fragment.loadTopicPage(TopicListFragment.getAppContext(fragment), true, RefreshStatus.PULL_UP);
        }
        // Runs for every state change except the scrolling-to-end return above.
        TopicListFragment.setScrollState(fragment, scrollState);
        TopicListFragment.preloadCoversOf(fragment, false);
    }

    @Override
    public void onScroll(AbsListView view, int i, int visibleItemCount, int totalItemCount)
    {
        // Visible-last is one past the last visible position: first position 10 with 5 visible
        // rows gives 15.
        TopicListFragment.setVisibleLast(fragment, i + visibleItemCount);
        TopicListFragment.setCurrentPosition(fragment, i);
        TopicListFragment.setPreloadRange(fragment, visibleItemCount);
        if (!TopicListFragment.isLoadingMore(fragment) && TopicListFragment.hasMore(fragment))
        {
            i = TopicListFragment.getFeedAdapter(fragment).getCount();
            // The parameter i is reused to hold the item count. Loading needs at least 4 loaded
            // items and visible-last above the count: with 20 items, visible-last 21 or more
            // starts a PULL_UP load.
            if (i >= 4 && TopicListFragment.getVisibleLast(fragment) > i)
                fragment.loadTopicPage(TopicListFragment.getLoadContext(fragment), true, RefreshStatus.PULL_UP);
        }
        TopicListFragment.findVisibleScrollTargetOf(fragment, view);
        TopicListFragment.updateNavBarColorOf(fragment);
    }

    public TopicListFragment$11(TopicListFragment fragment)
    {
        this.fragment = fragment;
    }
}
