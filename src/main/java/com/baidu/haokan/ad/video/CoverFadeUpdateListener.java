/*
 * Animator update listener that passes each update's ValueAnimator to onFadeUpdate for its cover
 * view, so the handler reads the current animated value from the animator itself.
 */
package com.baidu.haokan.ad.video;

import android.animation.ValueAnimator;

final class CoverFadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final AdImmersiveFeedNextCoverViewV4Plus owner;

    CoverFadeUpdateListener(AdImmersiveFeedNextCoverViewV4Plus owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        AdImmersiveFeedNextCoverViewV4Plus.onFadeUpdate(owner, animation);
    }
}
