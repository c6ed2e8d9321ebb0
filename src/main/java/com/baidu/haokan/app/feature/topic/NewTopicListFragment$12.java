/*
 * Drives paging and playback from list scrolling. onScroll records the visible range in the
 * fragment, requests the next page once the range runs past the adapter count, and updates the nav
 * bar color. onScrollStateChanged does most of its work when the list comes to rest. It returns
 * early while a bottom scroll is pending. Otherwise it schedules preload and the autoplay check
 * after a user scroll, prefetches videos, and may load more at the footer. It then stores the new
 * scroll state and preloads covers.
 */
package com.baidu.haokan.app.feature.topic;

import android.widget.AbsListView;

import com.baidu.haokan.app.feature.index.entity.RefreshStatus;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class NewTopicListFragment$12 implements AbsListView.OnScrollListener {
    // Hotfix interceptor installed by the Titan runtime
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public NewTopicListFragment this$0;
    
    public NewTopicListFragment$12(NewTopicListFragment topicListFragment) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = topicListFragment;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = topicListFragment;
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLIII(1048576, this, view, firstVisibleItem, visibleItemCount, totalItemCount) == null) {
            // visibleLast is one past the last visible index. For example, first 10 with 5 visible
            // gives 15.
            NewTopicListFragment.delegateSetVisibleLast(this.this$0, firstVisibleItem + visibleItemCount);
            NewTopicListFragment.delegateSetFirstVisiblePosition(this.this$0, firstVisibleItem);
            // The visible item count is reused as the preload count.
            NewTopicListFragment.delegateSetPreloadCount(this.this$0, visibleItemCount);
            int count;
            // Loads more only when no load is running, more pages exist, the adapter holds at
            // least 4 items, and visibleLast exceeds the count. For example, count 20 with first
            // 16 and 5 visible gives 21 > 20, so a PULL_UP page is requested with the app context.
            if ((!NewTopicListFragment.delegateIsLoadingMore(this.this$0)) && (NewTopicListFragment.delegateHasMore(this.this$0)) && ((count = NewTopicListFragment.delegateGetAdapter(this.this$0).getCount()) >= 4 && NewTopicListFragment.delegateGetVisibleLast(this.this$0) > count)) {
                this.this$0.requestTopicList(NewTopicListFragment.delegateGetAppContext(this.this$0), true, RefreshStatus.PULL_UP);
            }
            NewTopicListFragment.delegateUpdateNavBarColor(this.this$0);
        }
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLI(1048577, this, view, scrollState) == null) {
            NewTopicListFragment.delegateClearAdapterFlag(this.this$0);
            // The footer position is the adapter count plus one. For example, 20 items give 21,
            // which is compared with visibleLast below.
            int footerPosition = NewTopicListFragment.delegateGetAdapter(this.this$0).getCount() + 1;
            // 0 is AbsListView.SCROLL_STATE_IDLE, so the follow-up work runs only when scrolling
            // stops.
            if (scrollState == 0) {
                // A pending bottom scroll only updates the footer stats and returns. In that case
                // the scroll state below is not stored and covers are not preloaded.
                if (NewTopicListFragment.delegateIsPendingBottomScroll(this.this$0)) {
                    NewTopicListFragment.delegateUpdateFooterItemStats(this.this$0);
                    return;
                }
                // A programmatic scroll just clears its flag. Only a scroll that is not
                // programmatic schedules preloading and the autoplay check.
                if (NewTopicListFragment.delegateIsProgrammaticScroll(this.this$0)) {
                    NewTopicListFragment.delegateSetProgrammaticScroll(this.this$0, false);
                } else {
                    NewTopicListFragment.delegateSchedulePreload(this.this$0);
                    this.this$0.scheduleAutoPlayCheck();
                }
                NewTopicListFragment.delegatePrefetchVideos(this.this$0);
                // Second load-more path, this one using the activity context. It fires only when
                // the visible range ends exactly at the footer position.
                if ((NewTopicListFragment.delegateGetVisibleLast(this.this$0) == footerPosition) && (!NewTopicListFragment.delegateIsLoadingMore(this.this$0)) && (NewTopicListFragment.delegateHasMore(this.this$0))) {
                    this.this$0.requestTopicList(NewTopicListFragment.delegateGetActivityContext(this.this$0), true, RefreshStatus.PULL_UP);
                }
            }
            NewTopicListFragment.delegateSetScrollState(this.this$0, scrollState);
            NewTopicListFragment.delegatePreloadCovers(this.this$0, false);
        }
    }
}
