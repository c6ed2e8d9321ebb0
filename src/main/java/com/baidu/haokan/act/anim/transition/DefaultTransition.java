/*
 * Animates act switches along the X axis. perform puts the incoming act's content one width to the
 * right and slides it back to 0. performWithCallback slides the outgoing act's content one width
 * to the right and calls the callback when that slide ends. Both skip the animation when the act
 * or its content view is missing.
 */
package com.baidu.haokan.act.anim.transition;

import android.view.View;

import com.baidu.haokan.act.Act;
import com.baidu.haokan.act.anim.callback.TransitionCallback;

/**
 * Slides the new act in from the right over the old one (and out again on the way back).
 */
public class DefaultTransition implements ActTransition {
    public static final long DURATION = 250L;

    @Override
    public void perform(Act from, Act to) {
        final View in = to == null ? null : to.getContentView();
        if (in == null) {
            return;
        }
        // Before layout a view's width is 0, so the display width is used instead; an unmeasured
        // view on a 1080-pixel-wide display starts at translationX 1080.
        int width = in.getWidth() > 0 ? in.getWidth() : in.getResources().getDisplayMetrics().widthPixels;
        in.setTranslationX(width);
        in.animate().translationX(0f).setDuration(DURATION).start();
    }

    @Override
    public void performWithCallback(Act from, Act to, final TransitionCallback callback) {
        final View out = from == null ? null : from.getContentView();
        if (out == null) {
            // With no view to animate, the callback still runs at once, so a caller waiting for
            // the end always hears it.
            if (callback != null) {
                callback.onTransitionEnd();
            }
            return;
        }
        int width = out.getWidth() > 0 ? out.getWidth() : out.getResources().getDisplayMetrics().widthPixels;
        out.animate().translationX(width).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onTransitionEnd();
                }
            }
        }).start();
    }
}
