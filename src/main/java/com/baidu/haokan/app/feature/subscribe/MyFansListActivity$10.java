/*
 * Scroll listener that pages the list in two steps: onScroll keeps atEnd up to date on every
 * scroll, and onScrollStateChanged reads it once scrolling stops. The model it asks for the next
 * page is chosen by mType, and it passes mCallbackMore.
 */
package com.baidu.haokan.app.feature.subscribe;

import android.widget.AbsListView;

/**
 * Loads the next page once the list was scrolled to its last row and stopped, while there is
 * one and none is loading.
 */
public class MyFansListActivity$10 implements AbsListView.OnScrollListener {
    public final MyFansListActivity activity;
    public boolean atEnd;

    public MyFansListActivity$10(MyFansListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only an idle list whose last row was visible at the last scroll goes on.
        if (scrollState != SCROLL_STATE_IDLE || !atEnd) {
            return;
        }
        if ("fans".equals(activity.mType)) {
            if (activity.mFansModel.canLoadMore && !activity.mFansModel.isLoading) {
                activity.mFansModel.load(activity.getApplication(), activity.mCallbackMore);
            }
        } else if (activity.mModel.canLoadMore && !activity.mModel.isLoading) {
            activity.mModel.load(activity.getApplication(), activity.mCallbackMore);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, first 10, visible 5, total 15 gives 15 >= 15, so atEnd is true; an empty
        // list (total 0) is never at its end.
        atEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
    }
}
