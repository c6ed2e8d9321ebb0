/*
 * Lets the user drag a child freely; while the child is below the layout's top, it shrinks and the
 * layout's background fades in step with the distance. A DragHelper with ZoomDragCallback captures
 * the child and records its starting bounds, then rescales it on every move. On release, the
 * callback either passes the current position, alpha and scale to prepare or animates the child
 * back to its recorded bounds. Layout requests made during a drag are held in layoutPending and
 * run when the return animation ends.
 */
package com.jude.swipbackhelper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DragZoomLayout extends EnterAndExitZoomLayout {

    private DragHelper dragHelper;
    /**
     * True from the first move until the return animation ends or a dismiss is passed to prepare;
     * while it is true, requestLayout is deferred.
     */
    private boolean dragging;
    /**
     * Set when a layout is requested during a drag; the end of the return animation runs that
     * layout through startTransition.
     */
    private boolean layoutPending;

    private float upDismissPercent = 0.12f;
    /**
     * After the child ends below its start, a release with no vertical velocity dismisses only
     * when the scale fraction is above this value.
     */
    private float downDismissPercent = 0.12f;
    /**
     * Off by default, so no drag starts until setDragEnable(true) is called.
     */
    private boolean dragEnabled = false;
    private boolean interceptDisabled = false;

    public DragZoomLayout(@NonNull Context context) {
        this(context, null);
    }

    public DragZoomLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragZoomLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDragHelper(context);
    }

    private void initDragHelper(Context context) {
        density = getDensity(context);

        dragHelper = DragHelper.create(this, new ZoomDragCallback());
        // At density 3 the helper's velocity range is 3000 to 6000.
        float minV = 1000 * getResources().getDisplayMetrics().density;
        dragHelper.setMinVelocity(minV);
        dragHelper.setMaxVelocity(minV * 2);
        dragHelper.setSensitivity(context, 0.3f);

        // The background starts fully opaque; a drag can lower it to 102 when the scale reaches
        // 0.4.
        this.setBackgroundAlpha(255);

    }

    @Override
    public void requestLayout() {
        if (dragging) {
            layoutPending = true;
        } else {
            super.requestLayout();
        }
    }

    /**
     * Calls the parent's requestLayout directly, skipping the dragging check, so the held request
     * actually runs.
     */
    private void startTransition() {
        super.requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!dragEnabled || interceptDisabled)
            return false;
        try {
            return dragHelper.shouldInterceptTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragEnabled)
            return false;
        try {
            dragHelper.processTouchEvent(event);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void setDragEnable(boolean dragEnable) {
        this.dragEnabled = dragEnable;
    }

    public void setUpDismissPercent(float upDismissPercent) {
        this.upDismissPercent = upDismissPercent;
    }

    public void setDownDismissPercent(float downDismissPercent) {
        this.downDismissPercent = downDismissPercent;
    }

    public interface DragListener {
        void onDragStart();
        void onDragEnd();
    }

    DragListener listener;

    public void setOnDragListener(DragListener listener) {
        this.listener = listener;
    }

    private class ZoomDragCallback extends DragHelper.DragHelperCallback {

        /**
         * The child's bounds and X/Y at capture; the return animation uses these as its end
         * values.
         */
        int startLeft, startTop, startRight, startBottom;
        float startX, startY;
        View capturedView;
        /**
         * Set by any move and cleared on release, so a release with no movement returns early.
         */
        boolean dragged;
        /**
         * Shrink fraction from 0 to 0.6, set on each move and read on release.
         */
        float scaleFraction;

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // No capture while the status is anything other than STATE_NORMAL, and none in
            // landscape orientation.
            if (status != Status.STATE_NORMAL)
                return false;

            if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                return false;

            // Captures when isEdgeTouched(12, pointerId) is false. Start values are recorded only
            // while capturedView is null, and nothing here resets it after a release, so later
            // captures reuse the first recording.
            boolean c = !dragHelper.isEdgeTouched(12, pointerId);
            if (c && capturedView == null) {
                capturedView = child;
                startLeft = capturedView.getLeft();
                startTop = capturedView.getTop();
                startRight = capturedView.getRight();
                startBottom = capturedView.getBottom();
                startX = capturedView.getX();
                startY = capturedView.getY();
            }
            return c;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Only an upper bound: left can go negative but no further right than the child's
            // width.
            return Math.min(child.getWidth(), left);
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Likewise, top can go negative but no lower than the child's height.
            return Math.min(child.getHeight(), top);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return DragZoomLayout.this.getWidth();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return DragZoomLayout.this.getHeight();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            switch (state){
                default:
                    super.onViewDragStateChanged(state);
                    return;
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // onDragStart fires on every position change, not once per drag.
            dragged = true;
            dragging = true;

            if (listener != null) {
                listener.onDragStart();
            }

            // Example: with height 2000, a Y of 400 gives 0.2, so alpha is 204 and scale 0.8; a Y
            // of 1500 gives 0.75, capped to 0.6, so alpha is 102 and scale 0.4. At or above the
            // top edge the fraction is 0, so upward drags neither shrink nor fade the view.
            if (changedView.getY() > 0) {
                scaleFraction = Math.abs(changedView.getY()) / getHeight();
                if (scaleFraction > 0.6f) {
                    scaleFraction = 0.6f;
                }
            } else {
                scaleFraction = 0;
            }

            final int alpha = (int) ((1 - scaleFraction) * 255);
            setBackgroundAlpha(alpha);

            changedView.setScaleX(1 - scaleFraction);
            changedView.setScaleY(1 - scaleFraction);

            // translationY is reduced by dy times the helper's current drag factor, truncated to
            // an int.
            dragHelper.updateDragFactor();
            float factor = dragHelper.getDragFactor();

            changedView.setTranslationY(changedView.getTranslationY() - (int) (dy * factor));

        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild,xvel, yvel);
            if (!dragged) {
                return;
            }
            dragged = false;

            boolean dismissed = false;
            float dismissPercent = downDismissPercent;

            //1、dismiss
            if (releasedChild.getY() > startY) {

                // Dismissing is considered only when the child ended below its starting Y. With
                // any vertical velocity, in either direction, the fixed 0.12 replaces
                // downDismissPercent. Example: a slow release at fraction 0.15 dismisses with the
                // default 0.12, while one at 0.10 springs back.
                dismissed = scaleFraction > dismissPercent;
                if (Math.abs(yvel) > 0) {
                    dismissed = scaleFraction > 12f / 100;
                }

            }

            //2、start animator
            if (dismissed) {

                float endAlpha = 1 - scaleFraction;

                // The current X, Y, left, top, background alpha and scale go to prepare, and
                // dragging is cleared at once.
                prepare(releasedChild.getX(), releasedChild.getY(), releasedChild.getLeft(), releasedChild.getTop(), (int) (endAlpha * 255), endAlpha);
                dragging = false;

            } else {

                // These locals capture the current state as start values and shadow the callback's
                // recorded fields, which are reached through this. and used as end values.
                final float startScale = 1 - scaleFraction;
                final int startLeft = releasedChild.getLeft();
                final int startRight = releasedChild.getRight();
                final int startTop = releasedChild.getTop();
                final int startBottom = releasedChild.getBottom();
                final float startY = releasedChild.getY();
                final float startX = releasedChild.getX();
                final int startBgAlpha = (int) (startScale * 255);

                AnimatorSet set = new AnimatorSet();

                // Nine animators run together for 300 ms: X and Y, the four bounds, scale back to
                // 1, and background alpha back to 255. The backgroundAlpha property is driven by
                // name, so it depends on setBackgroundAlpha.
                ObjectAnimator animX = ObjectAnimator.ofFloat(releasedChild, "X", startX, this.startX);
                ObjectAnimator animY = ObjectAnimator.ofFloat(releasedChild, "Y", startY, this.startY);
                ObjectAnimator animLeft = ObjectAnimator.ofInt(releasedChild, "left", startLeft, this.startLeft);
                ObjectAnimator animRight = ObjectAnimator.ofInt(releasedChild, "right", startRight, this.startRight);
                ObjectAnimator animTop = ObjectAnimator.ofInt(releasedChild, "top", startTop, this.startTop);
                ObjectAnimator animBottom = ObjectAnimator.ofInt(releasedChild, "bottom", startBottom, this.startBottom);
                ObjectAnimator bgAlpha = ObjectAnimator.ofInt(DragZoomLayout.this, "backgroundAlpha", startBgAlpha, 0xff);
                ObjectAnimator animScaleX = ObjectAnimator.ofFloat(releasedChild, "ScaleX", startScale, 1);
                ObjectAnimator animScaleY = ObjectAnimator.ofFloat(releasedChild, "ScaleY", startScale, 1);
                set.playTogether(animX, animY, animLeft, animRight, animTop, animBottom, bgAlpha, animScaleX, animScaleY);

                set.setDuration(300);
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Once the child is back in place, the held layout runs, the flags reset
                        // and onDragEnd is sent.
                        if (layoutPending) {
                            startTransition();
                        }
                        dragging = false;
                        layoutPending = false;

                        if (listener != null) {
                            listener.onDragEnd();
                        }
                    }
                });
                set.start();
            }
        }

        @Override
        public boolean isPageTranslucent() {
            // Always true, whereas DragBackLayout's callback reads its pageTranslucent field.
            return true;
        }

    }

    float density = 0;

    /**
     * Reads the default display's density through the application context's WindowManager rather
     * than this view's resources.
     */
    public static float getDensity(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.density;
    }
}
