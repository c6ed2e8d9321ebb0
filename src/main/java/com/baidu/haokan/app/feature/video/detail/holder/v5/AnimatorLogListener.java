/*
 * Animator listener that only writes log lines when an animation starts and ends; cancel and
 * repeat are left empty.
 */
package com.baidu.haokan.app.feature.video.detail.holder.v5;

import android.animation.Animator;

import com.baidu.rm.utils.LogUtils;

public class AnimatorLogListener implements Animator.AnimatorListener {
    private final VideoDetailShortVideoViewHolderV4Plus owner;

    public AnimatorLogListener(VideoDetailShortVideoViewHolderV4Plus owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {

        // Both logs share one tag, so a start and end pair can be matched in the output.
        LogUtils.info("llc_qxl", "onAnimationStart:");
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        LogUtils.info("llc_qxl", "onAnimationEnd:");
    }

    /**
     * A cancelled animation writes no log here.
     */
    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
