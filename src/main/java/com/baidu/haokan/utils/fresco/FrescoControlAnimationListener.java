/*
 * Installs a loop-count wrapper on animated images loaded through a Fresco controller. Set as the
 * controller listener, it acts in onFinalImageSet: when the delivered animatable is an
 * AnimatedDrawable2, the drawable's current animation backend is wrapped in an
 * AnimationLoopCountBackend given mLoopCount and set back on it, and this listener registers
 * itself for that drawable's animation callbacks. Any other animatable type, or null, is left
 * untouched. The animation callbacks and the submit and failure hooks add nothing beyond the base
 * class.
 */
package com.baidu.haokan.utils.fresco;

import android.graphics.drawable.Animatable;

import com.baidu.rm.utils.LogUtils;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.fresco.animation.backend.AnimationBackend;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.AnimationListener;

/**
 * 动图加载监听，按指定次数循环播放
 **/
public class FrescoControlAnimationListener<INFO> extends BaseControllerListener<INFO> implements AnimationListener {
    public static final String TAG = "FrescoControlAnimationListener";
    /**
     * The one constructor replaces the default of 1; the value is read only in onFinalImageSet, so
     * later changes skip drawables already wrapped.
     */
    public int mLoopCount = 1;

    public FrescoControlAnimationListener(int loopCount) {
        mLoopCount = loopCount;
    }

    @Override
    public void onSubmit(String id, Object callerContext) {
        super.onSubmit(id, callerContext);
    }

    @Override
    public void onFinalImageSet(String id, INFO imageInfo, Animatable animatable) {
        LogUtils.d(TAG, "onFinalImageSet id=" + id + ", imageInfo=" + imageInfo + ", animatable=" + animatable);
        if (animatable instanceof AnimatedDrawable2) {
            AnimatedDrawable2 animatedDrawable2 = (AnimatedDrawable2) animatable;
            //set the animation backend wrapper
            AnimationBackend animationBackend = new AnimationLoopCountBackend(animatedDrawable2.getAnimationBackend(), mLoopCount);
            animatedDrawable2.setAnimationBackend(animationBackend);

            //set animation listener
            animatedDrawable2.setAnimationListener(this);
        }

    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        super.onFailure(id, throwable);

    }

    @Override
    public void onAnimationFrame(AnimatedDrawable2 drawable, int frameNumber) {
    }

    @Override
    public void onAnimationStart(AnimatedDrawable2 drawable) {
    }

    @Override
    public void onAnimationStop(AnimatedDrawable2 drawable) {
    }

    @Override
    public void onAnimationReset(AnimatedDrawable2 drawable) {
    }

    @Override
    public void onAnimationRepeat(AnimatedDrawable2 drawable) {
    }
}
