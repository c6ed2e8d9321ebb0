package com.lorvidor.elvetor.commonlib;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class AnimationUtil {
    public static Animation createClickAnimation(long arg0, float arg1, Animation.AnimationListener arg2) {
        return null;
    }

    public static ScaleAnimation getScaleAnimation(int arg0, float arg1, Object arg2) {
        return null;
    }
}
