/*
 * Animation step that interpolates the video area height between two captured values and passes
 * the result to applyHeightRatio as both arguments.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.animation.ValueAnimator;

import com.baidu.haokan.app.hkvideoplayer.utils.DeviceModelChecks;
import com.baidu.haokan.utils.ViewUtils;

public class VideoDetailFragment$25 implements ValueAnimator.AnimatorUpdateListener {
    public final ValueAnimator val$animator;
    public final int val$fromHeight;
    public final int val$toHeight;
    public final VideoDetailFragment videoFragment;

    public VideoDetailFragment$25(VideoDetailFragment videoDetailFragment, ValueAnimator valueAnimator, int i, int i2) {
        this.videoFragment = videoDetailFragment;
        this.val$animator = valueAnimator;
        this.val$toHeight = i;
        this.val$fromHeight = i2;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Linear interpolation from the captured animator's fraction: going from 200 to 600 at
        // fraction 0.25 gives 200 + (int)(0.25 * 400) = 300.
        int height = this.val$fromHeight + (int) (this.val$animator.getAnimatedFraction() * (this.val$toHeight - this.val$fromHeight));
        if (DeviceModelChecks.isHuaweiHonorModelList()) {
            // On devices matched by the model check, the fixed feed item height replaces the
            // interpolated value.
            height = ViewUtils.getFeedItemHeight();
        }
        VideoDetailFragment.applyHeightRatio(this.videoFragment, height, height);
    }
}
