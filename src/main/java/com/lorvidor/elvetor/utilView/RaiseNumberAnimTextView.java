package com.lorvidor.elvetor.utilView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view showing a number that counts up (or down) from one value to another.
 * raiseNumber prepares the animation and shows the start value; startAnim runs it, stopAnim
 * jumps to the end value and resetAnim goes back to the start value.
 */
public class RaiseNumberAnimTextView extends AppCompatTextView {
    private static final long DURATION_MS = 1000L;

    private ValueAnimator animator;
    private int from;
    private int to;

    public RaiseNumberAnimTextView(Context context) {
        super(context);
    }

    public RaiseNumberAnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RaiseNumberAnimTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void raiseNumber(int from, int to) {
        cancel();
        this.from = from;
        this.to = to;
        setText(String.valueOf(from));
        animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(DURATION_MS);
        animator.addUpdateListener(a -> setText(String.valueOf(a.getAnimatedValue())));
    }

    public void startAnim() {
        if (animator == null) {
            setText(String.valueOf(to));
            return;
        }
        animator.start();
    }

    public void stopAnim() {
        cancel();
        setText(String.valueOf(to));
    }

    public void resetAnim() {
        cancel();
        setText(String.valueOf(from));
    }

    private void cancel() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancel();
        super.onDetachedFromWindow();
    }
}
