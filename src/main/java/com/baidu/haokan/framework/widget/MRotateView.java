/*
 * Image view that spins in discrete steps: a rotation animation loaded from resources gets an
 * interpolator that snaps progress to whole frames, so the image jumps through a fixed set of
 * angles each cycle. Frame count and duration come from layout attributes, and each switch to
 * VISIBLE restarts the animation while any other visibility clears it.
 */
package com.baidu.haokan.framework.widget;

import com.baidu.haokan.framework.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.baidu.haokan.framework.widget.base.MImageView;

public class MRotateView extends MImageView {

    public Animation mAnimation;
    public int mFrameCount;
    public int mDuration;

    public MRotateView(Context context) {
        super(context);
    }

    public MRotateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void parseAttributes(AttributeSet attrs, int defStyle) {
        super.parseAttributes(attrs, defStyle);
        TypedArray typed = getContext().obtainStyledAttributes(attrs, R.styleable.MRotateView);
        // Defaults are 12 frames per turn and 1000 ms per cycle when the attributes are absent.
        mFrameCount = typed.getInt(R.styleable.MRotateView_frameCount, 12);
        mDuration = typed.getInt(R.styleable.MRotateView_duration, 1000);;
        typed.recycle();

        // Start spinning right away if the view is already visible when its attributes are parsed.
        if (getVisibility() == View.VISIBLE) {
            restartAnimation();
        }
    }

    public void playRotation(int frameCount, int duration) {
        mDuration = duration;
        mFrameCount = frameCount;
        // Built once and reused; the interpolator reads mFrameCount on every frame, so later calls
        // change the step count without rebuilding it.
        if (mAnimation == null) {
            mAnimation = AnimationUtils.loadAnimation(this.getContext(),
                    R.anim.anim_rotateview);
            mAnimation.setInterpolator(new Interpolator() {

                @Override
                public float getInterpolation(float input) {
                    // Snaps progress down to whole frame steps: with 12 frames, input 0.55 gives
                    // floor(6.6)/12 = 0.5, so each angle holds for a twelfth of the duration.
                    return (float) Math.floor(input * mFrameCount) / mFrameCount;
                }

            });
        }

        // Cancel and reset so a restart begins a fresh cycle with the new duration.
        mAnimation.cancel();
        mAnimation.reset();
        mAnimation.setDuration(mDuration);
        startAnimation(mAnimation);
    }

    public void restartAnimation() {
        playRotation(mFrameCount, mDuration);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            restartAnimation();
        } else {
            this.clearAnimation();
        }
    }

}
