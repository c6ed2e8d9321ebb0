/*
 * Listener for the white flash fade. When the alpha animation ends, the flash view is set to GONE
 * so the overlay stops covering the screenshot. Start, cancel and repeat events are ignored.
 */
package com.baidu.haokan.app.hkvideoplayer.controller;

import android.animation.Animator;
import android.view.View;

public class ScreenshotController$3 implements Animator.AnimatorListener {
    public final ScreenshotController controller;

    public ScreenshotController$3(ScreenshotController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        controller.whiteFlashView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
