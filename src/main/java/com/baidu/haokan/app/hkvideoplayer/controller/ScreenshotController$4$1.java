/*
 * Listener run when the shrink animation set ends. It reveals the background behind the thumbnail
 * and logs a display event when a video entity exists. It then schedules the auto-hide and reloads
 * the image with rounded corners if it was shown centre-inside.
 */
package com.baidu.haokan.app.hkvideoplayer.controller;

import android.animation.Animator;
import android.view.View;

public class ScreenshotController$4$1 implements Animator.AnimatorListener {
    public final ScreenshotController$4 pictureCallback;

    public ScreenshotController$4$1(ScreenshotController$4 pictureCallback) {
        this.pictureCallback = pictureCallback;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        pictureCallback.controller.screenshotBgView.setVisibility(View.VISIBLE);
        if (ScreenshotController.getVideoEntityOf(pictureCallback.controller) != null) {
            ScreenshotController.sendShareDisplayLog("screenshot_saved",
                    ScreenshotController.getVideoEntityOf(pictureCallback.controller).vid, "screenshot_zone");
        }
        // The controller hides itself 3000 ms later unless a tap on the thumbnail opens the share
        // panel, which removes this callback first.
        ScreenshotController.getHandlerOf(pictureCallback.controller).postDelayed(ScreenshotController.getHideRunnable(pictureCallback.controller), 3000);
        ScreenshotController.reloadScreenshotImageOf(pictureCallback.controller);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
