/*
 * Fades views in and out with an eased alpha animation and holds ad layout sizes that are turned
 * from dp into pixels once, when the class is first used. The static block needs the application
 * context from Application.get() at that moment, so the first read of any field here must happen
 * after the app is set up. fadeView reads fadeDuration at each call, so changing that field only
 * affects fades started afterwards.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.baidu.haokan.Application;
import com.baidu.rm.utils.DisplayUtils;

public class AdFadeUtils {
    public static int fadeDuration = 300;
    public static int coverHeightLarge;
    public static int coverHeightSmall;
    public static int titleWidth;
    public static int barWidth;
    public static int barHeight;
    public static int slideDuration = 200;
    public static int hideDuration = 200;

    /**
     * A fade in first sets alpha to 0 and shows the view so it never flashes at full opacity, then
     * animates 0 to 1. Any other status fades from 0.7 to 0 and applies that status only when the
     * animation ends, so the view stays on screen while it fades. A null view still runs the
     * animator but nothing changes.
     */
    public static void fadeView(final View view, final int status) {
        float alphaStart = 0f;
        float alphaEnd = 0f;
        if (status == View.VISIBLE) {
            if (view != null) {
                //透明度动画
                view.setAlpha(0f);
                view.setVisibility(View.VISIBLE);
            }
            alphaStart = 0f;
            alphaEnd = 1f;
        } else {
            alphaStart = 0.7f;
            alphaEnd = 0f;
        }

        ValueAnimator va = ValueAnimator.ofFloat(alphaStart, alphaEnd);
        va.setInterpolator(new AccelerateDecelerateInterpolator());
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (view != null) {
                    float v = (float) animation.getAnimatedValue();
                    view.setAlpha(v);
                }
            }
        });
        va.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (view != null) {
                    view.setVisibility(status);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        va.setDuration(fadeDuration);
        va.start();
    }

    static {
        // Example: 151 dp on a screen with density 2 gives 302 px.
        coverHeightLarge = DisplayUtils.dip2px(Application.get(), 151f);
        coverHeightSmall = DisplayUtils.dip2px(Application.get(), 34f);
        titleWidth = DisplayUtils.dip2px(Application.get(), 81f + 4f);
        barWidth = DisplayUtils.dip2px(Application.get(), 141f + 4f);
        barHeight = DisplayUtils.dip2px(Application.get(), 34f);
    }

}
