/*
 * Runs a one-time layout check once the recycler view has more than one child. The check runs only
 * if neither the global switch nor the per-screen pause blocks it and it has not run before. When
 * a layout target exists, the target that is found is passed back to LiveChannelAct.
 */
package com.baidu.haokan.newhaokan.view.live.fragment;

import android.view.View;

public class LiveChannelAct$8 implements View.OnLayoutChangeListener {
    public final LiveChannelAct this$0;

    public LiveChannelAct$8(LiveChannelAct liveChannelAct) {
        this.this$0 = liveChannelAct;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int childCount = LiveChannelAct.getRecyclerView(this.this$0).getChildCount();
        if (!LiveChannelAct.isLayoutCheckDisabled() && !LiveChannelAct.isLayoutCheckPaused(this.this$0) && childCount > 1 && !LiveChannelAct.isLayoutChecked(this.this$0)) {
            // The flag is set before the lookup, so later layout changes never repeat the check,
            // even when no target exists.
            LiveChannelAct.setLayoutChecked(this.this$0, true);
            if (LiveChannelAct.getLayoutTarget(this.this$0) != null) {
                LiveChannelAct.onLayoutTargetFound(this.this$0, LiveChannelAct.findLayoutTarget(this.this$0));
            }
        }
    }
}
