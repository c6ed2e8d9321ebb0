package com.zalretor.live.widget.pk;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Three dots side by side across the view; each grows and shrinks in turn, one cycle every 900 ms,
 * so the row seems to move from left to right while a PK connects.
 */
public class LoadingRendererImpl implements LoadingRenderer {
    private static final int DOTS = 3;
    private static final long CYCLE_MS = 900;

    private View view;
    private ValueAnimator animator;
    private float progress;

    @Override
    public void attachView(View view) {
        this.view = view;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (view == null) {
            return;
        }
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        float cell = width / (float) DOTS;
        float maxRadius = Math.min(cell, height) / 2f;
        for (int i = 0; i < DOTS; i++) {
            // Each dot peaks when progress passes its own third of the cycle.
            float phase = Math.abs(((progress * DOTS) - i + DOTS) % DOTS - 0.5f);
            float scale = Math.max(0.4f, 1f - phase);
            canvas.drawCircle(cell * i + cell / 2f, height / 2f, maxRadius * scale, paint);
        }
    }

    @Override
    public void start() {
        stop();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(CYCLE_MS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            if (view != null) {
                view.invalidate();
            }
        });
        animator.start();
    }

    @Override
    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
