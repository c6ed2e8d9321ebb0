/*
 * Wraps an activity's page in a FrameLayout whose ViewDragHelper lets the user drag the page right
 * from the left edge. attachToActivity must run once the page is in the decor view, since it moves
 * the decor's first child into this layout. onInterceptTouchEvent first asks the view tree whether
 * a TouchInterceptor claims the touch, and only then hands it to the helper. DragCallback clamps
 * the drag, dims the background and, on release, settles the page back or off screen.
 * computeScroll drives that settle and finishes the activity when a settle marked as finishing
 * ends.
 */
package com.baidu.haokan.app.feature.swipeback;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

/**
 * The page layer of a swipe-back activity: dragging the page from the tracked edge (left) to the
 * right and letting go past a third of its width finishes the activity. A view inside the page
 * that implements TouchInterceptor and claims a touch (a horizontal list, say) keeps that gesture.
 */
public class NewSwipeBackLayout extends FrameLayout {
    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;

    /** A view in the page that keeps the gestures it claims from the swipe-back. */
    public interface TouchInterceptor {
        boolean shouldInterceptTouchEvent(MotionEvent event);
    }

    private final ViewDragHelper dragHelper;
    private Activity activity;
    private View content;
    private boolean enableGesture = true;
    /**
     * Set when a release or scrollToFinishActivity aims the page off screen. computeScroll
     * finishes the activity when the settle ends with this set, and finishActivity clears it.
     */
    private boolean finishing;

    public NewSwipeBackLayout(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(EDGE_LEFT);
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        dragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    /** Moves the activity's page into this layout, which takes its place. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View page = decor.getChildAt(0);
        // Skips a second attach, and a decor with no child.
        if (page == null || page == this) {
            return;
        }
        decor.removeView(page);
        addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        content = page;
        // Added after the page has moved, so the decor holds this layout in the page's place.
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Slides the page out to the right, then finishes the activity. */
    public void scrollToFinishActivity() {
        if (content == null) {
            finishActivity();
            return;
        }
        finishing = true;
        // smoothSlideViewTo returns false when there is nothing to animate, for example when the
        // page is already at getWidth(). The activity then finishes at once; otherwise
        // computeScroll finishes it.
        if (dragHelper.smoothSlideViewTo(content, getWidth(), content.getTop())) {
            postInvalidateOnAnimation();
        } else {
            finishActivity();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The whole view tree, this layout included, is walked on every event that reaches here.
        if (!enableGesture || content == null || claimedByPage(this, event)) {
            return false;
        }
        try {
            return dragHelper.shouldInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture || content == null) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Consumes every event while the gesture is enabled, so the helper sees the whole drag.
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        } else if (finishing) {
            finishActivity();
        }
    }

    private boolean claimedByPage(View view, MotionEvent event) {
        // Hidden subtrees are skipped, so an invisible interceptor never claims a touch.
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view instanceof TouchInterceptor && ((TouchInterceptor) view).shouldInterceptTouchEvent(event)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (claimedByPage(group.getChildAt(i), event)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void finishActivity() {
        finishing = false;
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
            // Drops the closing animation, since the page has already slid out.
            activity.overridePendingTransition(0, 0);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Captures only the page, and only when the touch started on the tracked left edge.
            return child == content && dragHelper.isEdgeTouched(EDGE_LEFT, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps left between 0 and the width, so the page cannot move left of its place or
            // past the right edge.
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Example: with width 1000 and left 250, alpha is 0x99 times 0.75, which is 114; left
            // 0 gives the full 0x99 and left at the width gives 0. Math.max guards against a width
            // of 0.
            setBackgroundColor(Color.argb((int) (0x99 * (1f - (float) left / Math.max(1, getWidth()))), 0, 0, 0));
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Example: with width 900 the page finishes past left 300, or at any left above 0 with
            // a rightward fling faster than 1000 px/s.
            boolean out = releasedChild.getLeft() > getWidth() / 3 || xvel > 0 && releasedChild.getLeft() > 0 && xvel > 1000;
            finishing = out;
            dragHelper.settleCapturedViewAt(out ? getWidth() : 0, 0);
            postInvalidateOnAnimation();
        }
    }
}
