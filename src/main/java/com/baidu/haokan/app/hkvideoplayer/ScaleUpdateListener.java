/*
 * Animator update listener that applies each animated value as both the X and Y scale of the
 * target view, so it scales uniformly. The animated value must be a Float, or the cast fails.
 */
package com.baidu.haokan.app.hkvideoplayer;

import android.animation.ValueAnimator;
import android.view.View;

public class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final HkBaseVideoView videoView;
    private final View targetView;

    public ScaleUpdateListener(final HkBaseVideoView video, final View target) {
        this.videoView = video;
        this.targetView = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float animationValue = (float) animation.getAnimatedValue();
        targetView.setScaleX(animationValue);
        targetView.setScaleY(animationValue);
    }
}
