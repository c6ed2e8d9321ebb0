/*
 * Fades the long-video entry bubble from full to zero alpha over 150 ms. LongVideoAct posts it on
 * its main-looper handler after the bubble is shown, and BubbleFadeListener hides the view when
 * the fade ends.
 */
package com.baidu.haokan.app.feature.longvideo;

import android.animation.ObjectAnimator;

public class BubbleFadeRunnable implements Runnable {
    public final LongVideoAct owner;

    public BubbleFadeRunnable(final LongVideoAct longVideoAct) {
        this.owner = longVideoAct;
    }

    @Override
    public void run() {
        if (this.owner.feedEntryBubble != null) {
            // A fade that is still running is cancelled before the field is replaced, so the old
            // animator stops driving the bubble's alpha.
            if (this.owner.bubbleAnimator != null && this.owner.bubbleAnimator.isRunning()) {
                this.owner.bubbleAnimator.cancel();
            }
            final LongVideoAct owner = this.owner;
            owner.bubbleAnimator = ObjectAnimator.ofFloat(owner.feedEntryBubble, "alpha", 1.0f, 0.0f);
            this.owner.bubbleAnimator.setDuration(150L);
            this.owner.bubbleAnimator.addListener(new BubbleFadeListener(this));
            this.owner.bubbleAnimator.start();
        }
    }
}
