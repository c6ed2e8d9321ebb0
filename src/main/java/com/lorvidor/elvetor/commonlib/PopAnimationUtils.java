package com.lorvidor.elvetor.commonlib;

import android.view.animation.Animation;

import android.content.Context;
import android.view.animation.ScaleAnimation;

public class PopAnimationUtils {
    public static ScaleAnimation createScaleAnimation(int arg0, float arg1, Object arg2) {
        return null;
    }

    public static Animation showBgAnimation() {
        return null;
    }

    public static Animation showPopAnimation(Context arg0) {
        return null;
    }

    public static Animation hideBgAnimation() {
        return null;
    }

    public static Animation hidePopAnimation(Context arg0) {
        return null;
    }
}
