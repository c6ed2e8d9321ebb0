/*
 * Adds scroll callbacks to an EasyRecyclerView list. When the list comes to rest, it shows or
 * hides a title depending on whether it is at the top. It fires onScrollStart once after more than
 * 20 units of vertical travel and onScrollIdle when scrolling stops. The distance and ready flag
 * are static, so every instance shares them, and reset() rearms them.
 */
package com.zalretor.live.widget.user.contribute;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvidor.elvetor.view.EasyRecyclerView;

public class ContributeRecyclerView extends EasyRecyclerView {

    /**
     * Set by setHideTitle; the idle handler reads it to show the title at the top of the list and
     * hide it elsewhere.
     */
    private ToTalRankView.HideTitleCallback hideTitleCallback;

    public ContributeRecyclerView(Context context) {
        super(context);
    }

    public ContributeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContributeRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private ContributeCallback scrollOption;

    private ScrollListener scrollListener;

    /**
     * The first call adds the ScrollListener; later calls only replace the callback.
     */
    public void setScrollOption(ContributeCallback option) {
        scrollOption = option;
        // Runs even when option is null, so the listener is attached anyway and simply skips the
        // scroll-option calls until a callback is set.
        if (scrollListener == null) {
            scrollListener = new ScrollListener();
            addOnScrollListener(scrollListener);
        }
    }

    public void setHideTitle(ToTalRankView.HideTitleCallback hideTitleCallback) {
        this.hideTitleCallback = hideTitleCallback;
    }

    /**
     * Static fields start at 0 and false, so no onScrollStart fires until reset() or an idle with
     * a scroll option set makes scrollReady true.
     */
    private static int scrollDistance;
    private static boolean scrollReady;

    public static void reset() {
        scrollReady = true;
        scrollDistance = 0;
    }

    private class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (hideTitleCallback != null) {
                    // canScrollVertically(-1) is false only at the very top, which is where the
                    // title is shown.
                    if (!recyclerView.canScrollVertically(-1)) {
                        hideTitleCallback.onTitleShow();
                    } else {
                        hideTitleCallback.onTitleHide();
                    }
                }
                if (scrollOption != null) {
                    scrollOption.onScrollIdle();

                    // The counters are rearmed only when a scroll option is set; without one, a
                    // list that has fired once stays disarmed until reset().
                    scrollDistance = 0;
                    scrollReady = true;
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // 累计滑动距离超过阈值后只通知一次，直到滑动停止
            if (scrollDistance > 20 && scrollReady) {
                scrollReady = false;
                if (scrollOption != null) {
                    scrollOption.onScrollStart();
                }
                // Clears the total so it counts again from zero after the start event.
                scrollDistance = 0;
            }

            // The check above runs before this step adds dy. With dy of 8 per call, the totals go
            // 8, 16, 24, and the fourth call sees 24 > 20 and fires.
            scrollDistance += Math.abs(dy);
        }
    }
}
