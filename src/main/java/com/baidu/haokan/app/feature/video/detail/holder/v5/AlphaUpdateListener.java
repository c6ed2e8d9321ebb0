/*
 * Fades the owner's cover image by converting each animated value to an image alpha between 0 and
 * 255, skipping frames once the cover view is gone.
 */
package com.baidu.haokan.app.feature.video.detail.holder.v5;

import android.animation.ValueAnimator;

public class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final VideoDetailShortVideoViewHolderV4Plus owner;

    public AlphaUpdateListener(VideoDetailShortVideoViewHolderV4Plus owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (owner.coverIv != null) {
            float update = (float) animation.getAnimatedValue();
            // The animated value is scaled and truncated, so a value of 0.5 gives (int) 127.5 =
            // 127.
            int animateAlpha = (int) (update * 255.f);
            owner.coverIv.setImageAlpha(animateAlpha);
        }
    }
}
