/*
 * Keeps a feed list at one card per screen after a fling by installing a FlingListener that reads
 * this object's fields through the static getters. attach must run first to capture the
 * RecyclerView, its LinearLayoutManager and a start-snapping scroller. After destroy clears those
 * fields, the listener returns false and normal flinging resumes. channelId and flingGuard come
 * from the constructor and pick the answer-card count and the downward target.
 */
package com.baidu.haokan.newhaokan.view.index.uiutils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * recyclerview的fling辅助类，主要实现fling事件后，保证首屏仅显示一个卡片
 */

public class RecyclerFlingHelper {

    public SnapSmoothScroller snapScroller;
    public LinearLayoutManager mLayoutManager;
    public RecyclerView mRecyclerView;
    public String channelId;
    /**
     * This may be null; the listener then targets answerNum + 1 without checking visibility.
     */
    public IndexActUtils flingGuard;

    public static LinearLayoutManager getLayoutManager(RecyclerFlingHelper helper) {
        return helper.mLayoutManager;
    }

    public static SnapSmoothScroller getSnapScroller(RecyclerFlingHelper helper) {
        return helper.snapScroller;
    }

    public static RecyclerView getRecyclerView(RecyclerFlingHelper helper) {
        return helper.mRecyclerView;
    }

    public static String getChannelId(RecyclerFlingHelper helper) {
        return helper.channelId;
    }

    public static IndexActUtils getFlingGuard(RecyclerFlingHelper helper) {
        return helper.flingGuard;
    }

    public RecyclerFlingHelper(String channelId, IndexActUtils guard) {
        this.channelId = channelId;
        flingGuard = guard;
    }

    public void attach(Context context, RecyclerView recyclerView) {
        if (context == null || recyclerView == null) {
            return;
        }
        mRecyclerView = recyclerView;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // A non-linear layout manager leaves mRecyclerView set but installs no listener and no
        // scroller.
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        mLayoutManager = (LinearLayoutManager) layoutManager;
        snapScroller = new SnapSmoothScroller(context);
        mRecyclerView.setOnFlingListener(new FlingListener(this));
    }

    /**
     * The listener stays on the view; with these fields null it declines every fling.
     */
    public void destroy() {
        mRecyclerView = null;
        mLayoutManager = null;
        snapScroller = null;
    }

    //smoothScroll需要配合setOnFlingListener()一起使用
    class SnapSmoothScroller extends LinearSmoothScroller {

        public SnapSmoothScroller(Context context) {
            super(context);
        }

        //决定滑动结束后的顶部对其位置
        @Override
        public int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }

        //决定滑动结束后的左侧对其位置
        @Override
        public int getHorizontalSnapPreference() {
            return SNAP_TO_START;
        }
    }
}
