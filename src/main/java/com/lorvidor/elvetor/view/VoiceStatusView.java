/*
 * Shows a speaker icon for a chat voice bubble on either side, switching between an idle image and
 * a frame animation. The left flag picks the resource for each side, and playing guards the switch
 * so startAnim and stopAnim each act once per cycle, while setState is ignored during an
 * animation. The setters only store resource ids; the image changes on the next setState,
 * startAnim or stopAnim.
 */
package com.lorvidor.elvetor.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.lorvidor.elvetor.commonlib.R;

/**
 * 播放音频波形
 */

public class VoiceStatusView extends AppCompatImageView {


    private boolean playing = false;

    private int animLeft = R.drawable.chat_other_voice;
    private int animRight = R.drawable.chat_me_voice;
    private int leftIdle = R.drawable.mms_icon_bubble_trumpet_right;
    private int rightIdle = R.drawable.mms_icon_bubble_trumpet_left;
    private int animLeftOrange = R.drawable.chat_other_orange_voice;

    public int getAnimLeft() {
        return animLeft;
    }

    public void setAnimLeft(int animLeft) {
        this.animLeft = animLeft;
    }

    public int getAnimRight() {
        return animRight;
    }

    public void setAnimRight(int animRight) {
        this.animRight = animRight;
    }

    public int getLeftIdle() {
        return leftIdle;
    }

    public void setLeftIdle(int leftIdle) {
        this.leftIdle = leftIdle;
    }

    public int getRightIdle() {
        return rightIdle;
    }

    public void setRightIdle(int rightIdle) {
        this.rightIdle = rightIdle;
    }

    /**
     * Returns a fixed resource that no field holds, so it does not change what startAnim or
     * stopAnim show.
     */
    public int getAnimRightWhite() {
        return R.drawable.chat_other_voice_white;
    }

    public int getRightIdleWhite() {
        return R.drawable.mms_icon_bubble_trumpet_left_white;
    }

    public VoiceStatusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VoiceStatusView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceStatusView(Context context) {
        this(context, null);
    }

    public boolean isAnimating() {
        return playing;
    }

    public void setState(boolean left) {
        // While an animation runs the idle image is not applied, so the frames keep playing.
        if (playing) {
            return;
        }
        setImageResource(pickRes(left, leftIdle, rightIdle));
    }

    public void startAnim(boolean left) {
        startAnim(left, false);
    }

    public void startAnim(boolean left, boolean isOrange) {
        if (playing) {
            return;
        }
        playing = true;
        // The orange choice only changes the resource used when left is false; the left side still
        // uses animLeft.
        if (isOrange) {
            setImageResource(pickRes(left, animLeft, animLeftOrange));
        } else {
            setImageResource(pickRes(left, animLeft, animRight));
        }
        Drawable drawable = getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable) drawable;
            if (!animation.isRunning()) {
                // The callback and setVisible(true, true) let the frames redraw this view and
                // restart from the first frame before start.
                drawable.setCallback(this);
                drawable.setVisible(true, true);
                animation.start();
            }
        }
    }

    public void stopAnim(boolean left) {
        if (!playing) {
            return;
        }

        playing = false;
        // clearAnimation removes any view animation; the frame animation inside the drawable is
        // stopped separately below before the idle image replaces it.
        clearAnimation();
        Drawable drawable = getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
        setImageResource(pickRes(left, leftIdle, rightIdle));
    }

    /**
     * Returns resA for the left side and resB otherwise.
     */
    private int pickRes(boolean left, int resA, int resB) {
        return left ? resA : resB;
    }
}
