/*
 * startLoading shows the view and runs a repeating 0-to-1 animator; each frame stores its value in
 * fraction and redraws, and onDraw turns fraction into the segment's half-width and alpha.
 * stopLoading, release and detaching from the window all go through cancel, which drops the
 * animator and resets fraction, so nothing is drawn until startLoading runs again.
 */
package com.lorvidor.elvetor.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * A thin loading line: while loading, a bright segment grows from the centre to both edges and
 * fades, over and over. Hidden (GONE) when not loading.
 */
public class LineProgressBar extends View {
    private static final long CYCLE_MS = 800L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float fraction;

    public LineProgressBar(Context context) {
        this(context, null);
    }

    public LineProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    public void startLoading() {
        setVisibility(VISIBLE);
        // A second call while the animator runs keeps the current cycle instead of stacking a
        // second animator, though the view is still made visible.
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(CYCLE_MS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> {
            fraction = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopLoading() {
        cancel();
        setVisibility(GONE);
    }

    public boolean isLoading() {
        return animator != null && animator.isRunning();
    }

    /** Stops for good; the view can start again with startLoading. */
    public void release() {
        cancel();
    }

    private void cancel() {
        if (animator != null) {
            // Removing the listeners first stops the animator from writing fraction or calling
            // invalidate after fraction is reset below.
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
        fraction = 0f;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // After cancel the animator is null, so a redraw then paints nothing.
        if (!isLoading()) {
            return;
        }
        // Example: width 400 and fraction 0.5 give half 100, a rect from 100 to 300 at alpha 127;
        // at fraction 1 it spans the full width at alpha 0.
        float half = getWidth() / 2f * fraction;
        paint.setAlpha((int) (255 * (1f - fraction)));
        canvas.drawRect(getWidth() / 2f - half, 0, getWidth() / 2f + half, getHeight(), paint);
    }
}
