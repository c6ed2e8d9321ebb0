/*
 * Callback fired once Glide has delivered the screenshot bitmap for the image view. It shrinks the
 * view and moves it toward a thumbnail slot on the controller's shared animator set. The animation
 * lasts 500 ms, decelerates and starts after a 300 ms delay. A fresh end listener is then attached
 * to finish the thumbnail state.
 */
package com.baidu.haokan.app.hkvideoplayer.controller;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.view.animation.DecelerateInterpolator;

import com.baidu.rm.utils.DisplayUtils;

public class ScreenshotController$4 implements ScreenshotController.PictureLoadCallback {
    public final ScreenshotController controller;

    public ScreenshotController$4(ScreenshotController controller) {
        this.controller = controller;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        // Without a video root view the target position can't be measured, so the controller hides
        // instead of animating.
        if (controller.getRootView() == null) {
            controller.hide();
            return;
        }
        // Scale targets aim at a 100 by 56 dp thumbnail; a view 400 dp wide and 224 dp high scales
        // to 0.25 on both axes.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(controller.screenshotView, "scaleX", new float[]{1.0f, (100.0f / DisplayUtils.px2dip(ScreenshotController.getHostContext(controller), controller.screenshotView.getWidth()))});
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(controller.screenshotView, "scaleY", new float[]{1.0f, (56.0f / DisplayUtils.px2dip(ScreenshotController.getHostContext(controller), controller.screenshotView.getHeight()))});
        ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(controller.screenshotView, "translationX", new float[]{ScreenshotController.getRootViewOf(controller).getWidth() / 2 - DisplayUtils.dip2px(ScreenshotController.getHostContext(controller), 125.0f)});
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(controller.screenshotView, "translationY", new float[]{-(controller.screenshotView.getHeight() / 2 - DisplayUtils.dip2px(ScreenshotController.getHostContext(controller), 143.0f))});
        ScreenshotController.getAnimatorSet(controller).setDuration(500);
        ScreenshotController.getAnimatorSet(controller).setInterpolator(new DecelerateInterpolator());
        ScreenshotController.getAnimatorSet(controller).playTogether(scaleXAnimator, scaleYAnimator, translationXAnimator, translationYAnimator);
        ScreenshotController.getAnimatorSet(controller).setStartDelay(300);
        ScreenshotController.getAnimatorSet(controller).start();
        // Clearing old listeners leaves only one end listener on the reused set for this run.
        ScreenshotController.getAnimatorSet(controller).removeAllListeners();
        ScreenshotController.getAnimatorSet(controller).addListener(new ScreenshotController$4$1(this));
    }
}
