/*
 * Drives the next-video cover's fade by mapping each animated fraction to an image alpha from 0 to
 * 255.
 */
package com.baidu.haokan.newhaokan.view.index.holder.v5;

import android.animation.ValueAnimator;

public class CoverAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    private final IndexShortVideoViewHolderV4Plus holder;

    CoverAlphaListener(IndexShortVideoViewHolderV4Plus indexShortVideoViewHolderV4Plus) {
        this.holder = indexShortVideoViewHolderV4Plus;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (IndexShortVideoViewHolderV4Plus.getNextCover(holder) != null) {
            // The animator must yield Float values, or the cast fails; a fraction of 0.5 gives
            // 127.5, which truncates to 127.
            int alp = (int) ((Float) animation.getAnimatedValue() * 255);
            IndexShortVideoViewHolderV4Plus.getNextCover(holder).setImageAlpha(alp);
        }
    }
}
