/*
 * start builds one repeating ValueAnimator that runs from 0 to 1 every second. Each frame hands
 * the fraction to the ring and shrinks the avatar along a sine curve. stop cancels and drops the
 * animator, then sets the ring's fraction to 0 and the avatar's scale to 1. setVisibility records
 * the value and applies it only to the ring.
 */
package com.lorvidor.elvetor.ui.feed.view;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ImageView;

/**
 * The live state of a feed author's avatar: while the author is live the ring around the avatar
 * (LiveCircleView) pulses outward and the avatar beats with it; stop ends the pulse and puts both
 * back at rest.
 */
public class LiveAvatarAnimator {
    private static final long PULSE_MILLIS = 1000;
    private static final float AVATAR_BEAT = 0.08f;

    private final ImageView liveBadge;
    private final ImageView avatar;
    private final LiveCircleView ring;
    private ValueAnimator pulse;
    private int visibility;

    public LiveAvatarAnimator(ImageView liveBadge, ImageView avatar, LiveCircleView ring) {
        this.liveBadge = liveBadge;
        this.avatar = avatar;
        this.ring = ring;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
        if (ring != null) {
            ring.setVisibility(visibility);
        }
    }

    public void start() {
        // A pulse that is already running is left alone, so repeated start calls never stack
        // animators.
        if (pulse != null && pulse.isRunning()) {
            return;
        }
        pulse = ValueAnimator.ofFloat(0f, 1f);
        pulse.setDuration(PULSE_MILLIS);
        // The pulse repeats until stop cancels it; nothing else ends it.
        pulse.setRepeatCount(ValueAnimator.INFINITE);
        pulse.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            if (ring != null) {
                ring.setFraction(fraction);
            }
            if (avatar != null) {
                // sin(PI·fraction) is 0 at both ends and 1 in the middle, so the scale goes 1,
                // then 0.92 at fraction 0.5, then back to 1. Each repeat therefore begins and ends
                // at full size without a jump.
                float scale = 1f - AVATAR_BEAT * (float) Math.sin(Math.PI * fraction);
                avatar.setScaleX(scale);
                avatar.setScaleY(scale);
            }
        });
        pulse.start();
    }

    public void stop() {
        if (pulse != null) {
            pulse.cancel();
            // Dropping the reference lets the next start build a fresh animator.
            pulse = null;
        }
        if (ring != null) {
            ring.setFraction(0f);
        }
        if (avatar != null) {
            avatar.setScaleX(1f);
            avatar.setScaleY(1f);
        }
    }
}
