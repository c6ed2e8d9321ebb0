/*
 * Sets the gaps around cells in the live list and records where the act item sits, so that later
 * cells can work out their column. Only ConstraintLayout children get any offsets. On a live-type
 * channel, each live cell gets 12 dp on its outer edge and 3.5 dp toward its neighbour. Cells in
 * the first row also get a top gap unless LiveChannelAct reports it skipped. An act cell only
 * stores its position. On other channels, live cells get 12 dp on both sides.
 */
package com.baidu.haokan.newhaokan.view.live.fragment;

import android.graphics.Rect;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.index.entity.Style;
import com.baidu.haokan.newhaokan.logic.live.LiveLogic;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.LogUtils;

public class LiveChannelAct$6 extends RecyclerView.ItemDecoration {
    /**
     * Recomputed for each live cell before it is read. When true, even positions are the left
     * column.
     */
    public boolean oddRow = false;
    public final LiveChannelAct this$0;

    public LiveChannelAct$6(LiveChannelAct liveChannelAct) {
        this.this$0 = liveChannelAct;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (view instanceof ConstraintLayout) {
            int pos = parent.getChildLayoutPosition(view);
            LogUtils.error("LiveChannelFragment", "pos = " + pos + "   actPos = " + LiveChannelAct.getActPosition(this.this$0) + "   size = " + LiveChannelAct.getAdapter(this.this$0).getDataList().size());
            int type = LiveChannelAct.getAdapter(this.this$0).getItemViewType(pos);
            int headerCount = LiveChannelAct.getAdapter(this.this$0).getHeaderCount();
            if (LiveLogic.getInstance().isLiveType(LiveChannelAct.getChannelId(this.this$0))) {
                if (LiveChannelAct.getAdapter(this.this$0).isLiveType(type)) {
                    // Grid column parity flips once the list passes the act item
                    if (LiveChannelAct.getAdapter(this.this$0).getHeaderLayout() != null) {
                        // An act position of 0 means no act has been recorded. With a header at 0
                        // and the act at 5, cells 1 to 4 put odd positions on the left, and from
                        // cell 6 on, even positions are on the left.
                        if (LiveChannelAct.getActPosition(this.this$0) == 0 || LiveChannelAct.getActPosition(this.this$0) > pos) {
                            this.oddRow = false;
                        } else {
                            this.oddRow = true;
                        }
                    } else if (LiveChannelAct.getActPosition(this.this$0) == 0 || LiveChannelAct.getActPosition(this.this$0) > pos) {
                        this.oddRow = true;
                    } else {
                        this.oddRow = false;
                    }
                    LogUtils.error("LiveChannelFragment", " isOdd = " + this.oddRow);
                    if (this.oddRow) {
                        // This is the left column. The gap between the two columns is 3.5 + 3.5 =
                        // 7 dp, against 12 dp at each screen edge. Only position 0 gets the top
                        // gap.
                        if (pos % 2 == 0) {
                            outRect.set(DisplayUtils.dip2px(this.this$0.getActivity(), 12.0f), (pos != 0 || LiveChannelAct.isTopOffsetSkipped(this.this$0)) ? 0 : DisplayUtils.dip2pix(this.this$0.getActivity(), 6), DisplayUtils.dip2px(this.this$0.getActivity(), 3.5f), 0);
                            return;
                        }
                        // This is the right column, and only position 1 gets the top gap.
                        outRect.set(DisplayUtils.dip2px(this.this$0.getActivity(), 3.5f), (pos != 1 || LiveChannelAct.isTopOffsetSkipped(this.this$0)) ? 0 : DisplayUtils.dip2pix(this.this$0.getActivity(), 6), DisplayUtils.dip2px(this.this$0.getActivity(), 12.0f), 0);
                        return;
                    } else if (pos % 2 == 1) {
                        outRect.set(DisplayUtils.dip2px(this.this$0.getActivity(), 12.0f), (pos != headerCount || LiveChannelAct.isTopOffsetSkipped(this.this$0)) ? 0 : DisplayUtils.dip2pix(this.this$0.getActivity(), 6), DisplayUtils.dip2px(this.this$0.getActivity(), 3.5f), 0);
                        return;
                    } else {
                        outRect.set(DisplayUtils.dip2px(this.this$0.getActivity(), 3.5f), (pos != headerCount + 1 || LiveChannelAct.isTopOffsetSkipped(this.this$0)) ? 0 : DisplayUtils.dip2pix(this.this$0.getActivity(), 6), DisplayUtils.dip2px(this.this$0.getActivity(), 12.0f), 0);
                        return;
                    }
                } else if (type == Style.ACT.toIntValue()) {
                    LogUtils.error("LiveChannelFragment", "Act Style = " + pos);
                    LiveChannelAct.setActPosition(this.this$0, pos);
                    return;
                } else {
                    return;
                }
            }
            // Non-live channels give live cells 12 dp on both sides and no vertical gap.
            if (LiveChannelAct.getAdapter(this.this$0).isLiveType(type)) {
                outRect.set(DisplayUtils.dip2px(this.this$0.getActivity(), 12.0f), 0, DisplayUtils.dip2px(this.this$0.getActivity(), 12.0f), 0);
            }
        }
    }
}
