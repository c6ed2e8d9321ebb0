/*
 * Passes a resource id to the platform's AnimationUtils so dialogs load animations through one
 * static helper.
 */
package com.baidu.message.im.ui.material.util;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * The message centre dialogs' animations, loaded from resources.
 */
public final class AnimationUtil {
    /**
     * No instances; static use only.
     */
    private AnimationUtil() {
    }

    public static Animation loadAnimation(Context context, int animRes) {
        return AnimationUtils.loadAnimation(context, animRes);
    }
}
