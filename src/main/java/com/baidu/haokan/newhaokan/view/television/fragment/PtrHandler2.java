/*
 * Tells the pull-to-refresh frame whether the channel list may be pulled down. A pull is allowed
 * only when the library's default check passes, no player animation or fullscreen is active, and
 * the feed adapter holds at least one item. A refresh begun by the user starts a pull-down refresh
 * on the channelAct.
 */
package com.baidu.haokan.newhaokan.view.television.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.index.entity.RefreshStatus;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class PtrHandler2 implements PtrHandler {

    private final TelevisionChannelAct channelAct;

    public PtrHandler2(TelevisionChannelAct channelAct) {
        this.channelAct = channelAct;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        boolean canPull = PtrDefaultHandler.checkContentCanBePulledDown(frame,
                TelevisionChannelAct.getRecyclerView(channelAct), header);
        boolean couldPull = canPull && (!HkVideoView.isAnimating)
                && TelevisionChannelAct.getFeedAdapter(channelAct) != null
                && TelevisionChannelAct.getFeedAdapter(channelAct).getItemCount() > 0
                && !HkVideoView.isFullScreen;
        // Outside compat layout, an extra check blocks the pull when the content list has left the
        // top. That means the first visible item is past index 0, or the first child's top sits
        // above the list's top padding.
        if (!TelevisionChannelAct.sCompatLayout && content instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) content;
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            boolean isScrolledTop = recyclerView.getChildCount() > 0 && layoutManager != null
                    && (layoutManager.findFirstVisibleItemPosition() > 0 || recyclerView.getChildAt(0).getTop() <
                    recyclerView.getPaddingTop());
            couldPull = couldPull && !isScrolledTop;
        }
        return couldPull;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame, boolean isAutoRefresh) {
        // Automatic refreshes are not passed on to startRefresh.
        if (!isAutoRefresh) {
            TelevisionChannelAct.startRefresh(channelAct, RefreshStatus.PULL_DOWN);
        }
    }
}
