/*
 * Starts, hides and resizes a Lottie animation view, but each method does nothing unless
 * IndexImmersiveMode reports banner mode one and the view is non-null. Playing restarts from the
 * first frame, hiding stops a running animation first, and the layout method sets a fixed size and
 * top and right margins chosen by orientation.
 */
package com.baidu.haokan.app.hkvideoplayer.utils;

import android.view.View;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.haokan.Application;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.rm.utils.DisplayUtils;

public class LottieViewHelper {
    /**
     * Cancelling a running animation and resetting progress to 0 before playAnimation makes every
     * call restart from the beginning instead of continuing from the current frame.
     */
    public static void playAnimationView(LottieAnimationView lottieView) {
        if (IndexImmersiveMode.isBannerModeOne() && lottieView != null) {
            if(lottieView.isAnimating()) {
                lottieView.cancelAnimation();
            }
            lottieView.setVisibility(View.VISIBLE);
            lottieView.setProgress(0f);
            lottieView.playAnimation();
        }
    }

    public static void hideAnimationView(LottieAnimationView lottieView) {
        if (IndexImmersiveMode.isBannerModeOne() && lottieView != null) {
            if(lottieView.isAnimating()) {
                lottieView.cancelAnimation();
            }
            lottieView.setVisibility(View.GONE);
        }
    }

    /**
     * The view's layout params must be RelativeLayout params or the cast fails; each dp value is
     * converted to pixels against the application context before being set.
     */
    public static void applyLayoutParams(LottieAnimationView lottieView, boolean isLandScape) {
        if (IndexImmersiveMode.isBannerModeOne() && lottieView != null) {
            // Landscape uses 136x46 dp with margins 11 top and 17 right, about 1.77 times the
            // portrait 77x26 dp with margins 7 and 9.
            if (isLandScape) {
                RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) lottieView.getLayoutParams();
                params.width = DisplayUtils.dip2pix(Application.get(), 136);
                params.height = DisplayUtils.dip2pix(Application.get(), 46);
                params.topMargin = DisplayUtils.dip2pix(Application.get(), 11);
                params.rightMargin = DisplayUtils.dip2pix(Application.get(), 17);
                lottieView.setLayoutParams(params);
            } else {
                RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) lottieView.getLayoutParams();
                params.width = DisplayUtils.dip2pix(Application.get(), 77);
                params.height = DisplayUtils.dip2pix(Application.get(), 26);
                params.topMargin = DisplayUtils.dip2pix(Application.get(), 7);
                params.rightMargin = DisplayUtils.dip2pix(Application.get(), 9);
                lottieView.setLayoutParams(params);
            }
        }
    }
}
