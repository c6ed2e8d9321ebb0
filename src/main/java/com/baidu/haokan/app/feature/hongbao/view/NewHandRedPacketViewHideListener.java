package com.baidu.haokan.app.feature.hongbao.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Ends the slide-out of the red packet view: once the animation is over the view is gone.
 */
public class NewHandRedPacketViewHideListener extends AnimatorListenerAdapter {
    public final NewHandRedPacketView view;

    public NewHandRedPacketViewHideListener(NewHandRedPacketView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.GONE);
    }
}
