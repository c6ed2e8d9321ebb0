/*
 * Animator listener that `show` attaches to the fade-in. When the fade-in starts, it sets the
 * notice view's flip interval and attaches an in-animation listener. It then loads the comment
 * lines, starts flipping and schedules the delayed hide.
 */
package com.baidu.haokan.app.hkvideoplayer.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class HotCommentController$1 extends AnimatorListenerAdapter {
	public final HotCommentController controller;

	public HotCommentController$1(HotCommentController hotCommentController) {
		this.controller = hotCommentController;
	
	}

	@Override
	public void onAnimationStart(Animator animation) {
		HotCommentController.getNoticeView(controller).setFlipInterval(HotCommentController.getFlipInterval(controller));
		HotCommentController.getNoticeView(controller).getInAnimation().setAnimationListener(new HotCommentController$1$1(this));
		HotCommentController.getNoticeView(controller).showNotices(HotCommentController.getComments(controller));
		HotCommentController.getNoticeView(controller).startFlipping();
		// The hide is scheduled only after flipping has begun, so its timer counts from the first
		// flip.
		HotCommentController.startDelayedHide(controller);
	};
}
