/*
 * Runs on every layout pass of the channel list. The header height is recorded at most once,
 * guarded by the channelAct's measured flag, while the play helper lookup runs every time.
 */
package com.baidu.haokan.newhaokan.view.television.fragment;

import android.view.View;

/**
 * Measures the header height once and moves the inline player onto its item after every layout
 * pass.
 */
public class LayoutChangeListener implements View.OnLayoutChangeListener {

    private final TelevisionChannelAct channelAct;

    public LayoutChangeListener(TelevisionChannelAct channelAct) {
        this.channelAct = channelAct;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
                               int oldBottom) {
        int currentCount = TelevisionChannelAct.getRecyclerView(channelAct).getChildCount();
        // Measuring is skipped in compat layout, once the measured flag is set, or while the list
        // holds at most one child view.
        if (TelevisionChannelAct.sCompatLayout || TelevisionChannelAct.isHeaderMeasured(channelAct) || currentCount <= 1) {

        } else {
            // The flag is set before the null check, so a missing header view still counts as
            // measured and is never retried.
            TelevisionChannelAct.setHeaderMeasured(channelAct, true);
            if (null != TelevisionChannelAct.getHeaderView(channelAct)) {
                float handlerY = TelevisionChannelAct.getHeaderView(channelAct).getY();
                // Header height is the header view's Y plus the stored offset, truncated to int;
                // for example, Y 120.6 with offset 40 gives 160.
                int headHeight = (int) (handlerY + TelevisionChannelAct.getHeaderOffset(channelAct));
                TelevisionChannelAct.setHeaderHeight(channelAct, headHeight);
            }
        }
        TelevisionChannelAct.getPlayHelper(channelAct).findPlayingHolder(TelevisionChannelAct.getRecyclerView(channelAct));
    }
}
