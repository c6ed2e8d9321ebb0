/*
 * Writes animation start and end to the log under a fixed tag and takes no action on cancel or
 * repeat.
 */
package com.baidu.haokan.newhaokan.view.index.holder.v5;

import android.animation.Animator;

import com.baidu.rm.utils.LogUtils;

public class LoggingAnimatorListener implements Animator.AnimatorListener {
    private final IndexShortVideoViewHolderV4Plus holder;

    /**
     * The holder reference is kept but is not read by any of the callbacks shown.
     */
    LoggingAnimatorListener(IndexShortVideoViewHolderV4Plus indexShortVideoViewHolderV4Plus) {
        this.holder = indexShortVideoViewHolderV4Plus;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        LogUtils.info("llc_qxl", "onAnimationStart:");
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        LogUtils.info("llc_qxl", "onAnimationEnd:");
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
