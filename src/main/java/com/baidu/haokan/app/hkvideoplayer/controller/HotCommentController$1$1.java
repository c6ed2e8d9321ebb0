package com.baidu.haokan.app.hkvideoplayer.controller;

import android.view.animation.Animation;

/**
 * Counts the hot comments as each one rolls in; after the last one the rolling stops and the
 * controller hides one flip interval later.
 */
public class HotCommentController$1$1 implements Animation.AnimationListener {
    public final HotCommentController$1 owner;

    public HotCommentController$1$1(HotCommentController$1 owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        HotCommentController controller = owner.controller;
        HotCommentController.incrementFlipIndex(controller);
        if (HotCommentController.getFlipIndex(controller) >= HotCommentController.getComments(controller).size()) {
            HotCommentController.getNoticeView(controller).stopFlipping();
            controller.hideHandler.postDelayed(new HotCommentController$1$1$1(this), HotCommentController.getFlipInterval(controller));
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
