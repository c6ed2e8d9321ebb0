/*
 * When the bubble fade animation ends, the entry bubble is removed from layout and the show
 * counter of the bubble variant that was displayed goes up by one. showFeedEntryBubble reads these
 * counters to pick a different text, or none, next time.
 */
package com.baidu.haokan.app.feature.longvideo;

import android.animation.Animator;
import android.view.View;

public class BubbleFadeListener implements Animator.AnimatorListener {
    public final BubbleFadeRunnable task;

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    public BubbleFadeListener(final BubbleFadeRunnable bubbleFadeRunnable) {
        this.task = bubbleFadeRunnable;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.task.owner.feedEntryBubble.setVisibility(View.GONE);
        // showFeedEntryBubble sets isBubbleFirstType when it picks the text, so the counter that
        // goes up is the one for the bubble actually shown.
        if (this.task.owner.isBubbleFirstType) {
            LongVideoEntryPrefs.setEntryBubbleShowCount(LongVideoEntryPrefs.getEntryBubbleShowCount() + 1);
        } else {
            LongVideoEntryPrefs.setEntryTwoBubbleShowCount(LongVideoEntryPrefs.getEntryTwoBubbleShowCount() + 1);
        }
    }
}
