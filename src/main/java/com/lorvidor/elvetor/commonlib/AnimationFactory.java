package com.lorvidor.elvetor.commonlib;

import android.view.animation.Animation.AnimationListener;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class AnimationFactory {
    public static ScaleAnimation createScaleAnimation(long arg0, float arg1, Object arg2) {
        return null;
    }

    public static ScaleAnimation createScaleAnimation(int arg0, float arg1, Object arg2) {
        return null;
    }

    public static Animation createShowAnimation() {
        return null;
    }

    public static Animation createHideAnimation(AnimationListener arg0) {
        return null;
    }

    public static Animation createEnterAnimation(Context arg0) {
        return null;
    }

    public static Animation createExitAnimation(Context arg0, AnimationListener arg1) {
        return null;
    }

    public static Animation createAnimation(long arg0, float arg1, AnimationListener arg2) {
        return null;
    }

    public static Animation createPopupAnimation(Object arg0) {
        return null;
    }
}
