/*
 * Extends EasyRecyclerView to turn raw scroll events into two signals. One is a one-shot
 * scroll-start callback after more than 20 pixels of vertical movement. The other is a scroll-idle
 * callback that re-arms it, together with a show or hide call for a title depending on whether the
 * list rests at its top. The distance counter and the re-arm flag are static, so every instance
 * shares them, and reset() re-arms both from outside.
 */
package com.zalretor.live.business.pullstream.livehall.rank.contribute;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvidor.elvetor.view.EasyRecyclerView;
import com.zalretor.live.widget.user.contribute.ContributeCallback;

public class ContributeRecyclerView extends EasyRecyclerView {

    /**
     * Static, so scrolling in one instance adds to the count seen by every other instance.
     */
    private static int scrollDistance = 0;
    private LiveHallTotalRankView.HideTitleListener hideTitleListener;
    /**
     * Starts false, so no scroll-start fires until reset() runs or an idle state is reached with a
     * callback set.
     */
    private static boolean canTriggerLoad = false;
    private ContributeCallback scrollCallback;

    public ContributeRecyclerView(Context context) {
        super(context);
    }

    public ContributeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContributeRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollOption(ContributeCallback scrollCallback) {
        this.scrollCallback = scrollCallback;
        addOnScrollListener(new ScrollListener());
    }

    public void setHideTitle(LiveHallTotalRankView.HideTitleListener listener) {
        this.hideTitleListener = listener;
    }

    public  static void reset() {
        canTriggerLoad = true;
        scrollDistance = 0;
    }

    private class ScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (hideTitleListener != null) {
                    // 判断是否到最顶部
                    if (!recyclerView.canScrollVertically(-1)) {
                        hideTitleListener.onShow();
                    } else {
                        hideTitleListener.onHide();
                    }
                }
                if (scrollCallback != null) {
                    scrollCallback.onScrollIdle();
                    scrollDistance = 0;
                    canTriggerLoad = true;
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The check runs before this event's dy is added. With dy of 8, 8, 8 and 5, the count
            // reaches 24 after the third event, the start callback fires on the fourth, and the
            // count then restarts at 5.
            if (scrollDistance > 20 && canTriggerLoad) {
                canTriggerLoad = false;
                if (scrollCallback != null) {
                    scrollCallback.onScrollStart();
                }
                scrollDistance = 0;
            }
            scrollDistance += Math.abs(dy);
        }
    }

}
