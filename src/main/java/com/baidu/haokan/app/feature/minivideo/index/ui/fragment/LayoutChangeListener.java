/*
 * Records the feed's top offset after the first layout pass that has children. It does this only
 * when the layout is not optimized and the screen was opened from the index tag. The
 * layout-changed flag on MiniVideoAct limits this to a single time.
 */
package com.baidu.haokan.app.feature.minivideo.index.ui.fragment;

import android.view.View;

class LayoutChangeListener implements View.OnLayoutChangeListener {

    private final MiniVideoAct miniVideoAct;

    LayoutChangeListener(final MiniVideoAct miniVideoAct) {
        this.miniVideoAct = miniVideoAct;
    }    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (!MiniVideoAct.isLayoutOptimized() && MiniVideoAct.isFromIndexTag(this.miniVideoAct)) {
            if (MiniVideoAct.getTopBarView(this.miniVideoAct) != null) {
                int childCount = MiniVideoAct.getRecyclerView(this.miniVideoAct).getChildCount();
                // Once the flag is set, later layout passes skip this branch; a layout with zero
                // children leaves the flag clear and waits for the next pass.
                if ((!MiniVideoAct.isLayoutChanged(this.miniVideoAct)) && childCount > 0) {
                    MiniVideoAct.setLayoutChanged(this.miniVideoAct, true);
                    MiniVideoAct.setTopOffsetFor(this.miniVideoAct, MiniVideoAct.getTopBarOffset(this.miniVideoAct));
                }
            }
        }
    }
}
