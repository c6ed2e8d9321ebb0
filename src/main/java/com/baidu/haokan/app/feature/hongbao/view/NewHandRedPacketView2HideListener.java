package com.baidu.haokan.app.feature.hongbao.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Ends the slide-out of the red packet view: once the animation is over the view is gone.
 */
public class NewHandRedPacketView2HideListener extends AnimatorListenerAdapter {
    public final NewHandRedPacketView2 view;

    public NewHandRedPacketView2HideListener(NewHandRedPacketView2 view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.GONE);
    }
}
