/*
 * Decides from measured heights whether the owner's summary text needs a fold control, and hides
 * the summary background and back icon when it does not.
 */
package com.baidu.haokan.app.feature.video.detail.holder.v5;

import android.view.View;

public class HeightCheckRunnable implements Runnable {
    private final VideoDetailShortVideoViewHolderV4Plus owner;

    public HeightCheckRunnable(VideoDetailShortVideoViewHolderV4Plus owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Folding happens only when the text is strictly taller than the list; equal heights, or
        // either view null, fall through to hiding.
        if (owner.detailTV != null && owner.recyclerView != null &&
                owner.detailTV.getMeasuredHeight() > owner.recyclerView.getMeasuredHeight()) {
            VideoDetailShortVideoViewHolderV4Plus.showSummaryFold(owner, owner.videoEntity);
        } else {
            if (owner.summaryBg != null) {
                owner.summaryBg.setVisibility(View.GONE);
            }
            if (owner.iv_get_back != null) {
                owner.iv_get_back.setVisibility(View.GONE);
            }
        }
    }
}
