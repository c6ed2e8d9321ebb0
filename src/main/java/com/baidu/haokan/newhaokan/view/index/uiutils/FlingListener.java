/*
 * Turns a RecyclerView fling into a snap to a single card, reading the list, layout manager,
 * scroller, channel and guard through RecyclerFlingHelper's static getters. An upward fling
 * smooth-scrolls the first visible item to the top with the snap scroller, and a downward fling
 * scrolls by the next card's top offset; answer cards near the top shift the target.
 */
package com.baidu.haokan.newhaokan.view.index.uiutils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.newhaokan.logic.feed.IndexFeedLogic;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;

public class FlingListener extends RecyclerView.OnFlingListener {

    private final RecyclerFlingHelper owner;

    public FlingListener(RecyclerFlingHelper owner) {
        this.owner = owner;
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        LinearLayoutManager layoutManager = RecyclerFlingHelper.getLayoutManager(owner);
        // Returning false lets RecyclerView run its normal fling when the helper was never fully
        // attached or has been destroyed.
        if (layoutManager == null || RecyclerFlingHelper.getSnapScroller(owner) == null || RecyclerFlingHelper.getRecyclerView(owner) == null) {
            return false;
        }

        int firstVisiblePos = RecyclerFlingHelper.getLayoutManager(owner).findFirstVisibleItemPosition();
        int answerNum = 0;
        // Answer cards are counted only near the top (first visible position at most 5); otherwise
        // answerNum stays 0.
        if (firstVisiblePos <= 5) {
            answerNum = IndexFeedLogic.getInstance().countAnswerCards(RecyclerFlingHelper.getChannelId(owner));
        }

        if (velocityY < 0) {
            //向上滑动（fling）
            int targetPos = (firstVisiblePos > answerNum) ? firstVisiblePos : 0;
            RecyclerFlingHelper.getSnapScroller(owner).setTargetPosition(targetPos);
            RecyclerFlingHelper.getLayoutManager(owner).startSmoothScroll(RecyclerFlingHelper.getSnapScroller(owner));
        } else {
            //向下滑动(fling)
            int targetPos = 0;
            // With answerNum 3 and first visible 1, the target is 4 if the guard reports holder 3
            // visible and 3 otherwise. First visible 7 gives 8.
            if (firstVisiblePos < answerNum) {
                if (RecyclerFlingHelper.getFlingGuard(owner) != null) {
                    targetPos = RecyclerFlingHelper.getFlingGuard(owner).isHolderVisible(RecyclerFlingHelper.getRecyclerView(owner), answerNum) ? answerNum + 1 : answerNum;
                } else {
                    targetPos = answerNum + 1;
                }
            } else {
                targetPos = firstVisiblePos + 1;
            }

            // If the target holder is not laid out, no scroll happens, yet the fling is still
            // consumed.
            RecyclerView.ViewHolder viewHolder = RecyclerFlingHelper.getRecyclerView(owner).findViewHolderForAdapterPosition(targetPos);
            if (viewHolder != null && viewHolder instanceof BaseViewHolder) {
                RecyclerFlingHelper.getRecyclerView(owner).smoothScrollBy(0, ((BaseViewHolder) viewHolder).getTopOffset());
            }
        }
        return true;
    }
}
