package com.baidu.haokan.fragment.swipefragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * Holds a page's content and lets the user drag it to the right, from anywhere on the page, to
 * leave the page: let go past a third of the width and the content slides out and the finish
 * listener is told; short of that it slides back. Listeners hear the start and end of each drag
 * and how far it has gone, and a callback or a touch listener can keep a drag from starting.
 */
public class SwipeBackLayout extends FrameLayout {
    public static final int EDGE_LEFT = 1;
    public static final int EDGE_RIGHT = 2;
    private static final float FINISH_FRACTION = 1f / 3f;

    public interface OnSwipeFinishListener {
        void onFinish();
    }

    /** Told when a drag of the page starts and when it ends. */
    public interface SwipeBackListener {
        void onSwipeBackStart();

        void onSwipeBackEnd();
    }

    /** Told where the page is: x is the part of the width still covered, 1 at rest. */
    public interface AdSwipeScrollListener {
        void onScrolled(PointF point);
    }

    /** Returns true to keep a drag towards the given edge from starting. */
    public interface InterceptSwipeBackCallback {
        boolean interceptSwipeBack(int swipeBackEdge);
    }

    /** Returns true to keep the layout from taking this touch for a drag. */
    public interface OnInterceptTouchListener {
        boolean onInterceptTouch(MotionEvent event);
    }

    private final ViewDragHelper dragHelper;
    private OnSwipeFinishListener finishListener;
    private SwipeBackListener swipeListener;
    private AdSwipeScrollListener adScrollListener;
    private InterceptSwipeBackCallback interceptCallback;
    private OnInterceptTouchListener interceptTouchListener;
    private boolean scrollFromFragTop = true;
    private boolean swipeEnabled = true;
    private boolean dragging;
    private boolean finished;

    public SwipeBackLayout(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
    }

    public void setOnSwipeFinish(OnSwipeFinishListener listener) {
        finishListener = listener;
    }

    public void setSwipeScrollListener(SwipeBackListener listener) {
        swipeListener = listener;
    }

    public void setAdSwipeScrollListener(AdSwipeScrollListener listener) {
        adScrollListener = listener;
    }

    public void setInterceptSwipeBackCallback(InterceptSwipeBackCallback callback) {
        interceptCallback = callback;
    }

    public void setOnInterceptTouchListener(OnInterceptTouchListener listener) {
        interceptTouchListener = listener;
    }

    /** Whether the drag runs on the whole page (true) or is kept for the page's own scrolling. */
    public void setScrollFromFragTop(boolean fromTop) {
        scrollFromFragTop = fromTop;
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /** Slides the content out and finishes the page. */
    public void finishSwipe() {
        View child = content();
        if (child == null) {
            onFinished();
            return;
        }
        if (dragHelper.smoothSlideViewTo(child, getWidth(), child.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            onFinished();
        }
    }

    /** Leaves the page at once, without the slide. */
    public void exitPage() {
        onFinished();
    }

    /** Puts the content back in place and allows a new drag. */
    public void resetSwipe() {
        finished = false;
        View child = content();
        if (child != null) {
            child.offsetLeftAndRight(-child.getLeft());
            report(child.getLeft());
        }
    }

    private void onFinished() {
        if (finished) {
            return;
        }
        finished = true;
        if (finishListener != null) {
            finishListener.onFinish();
        } else if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    private void report(int left) {
        if (adScrollListener != null && getWidth() > 0) {
            adScrollListener.onScrolled(new PointF(1f - (float) left / getWidth(), 0f));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || finished || !scrollFromFragTop) {
            return false;
        }
        if (interceptTouchListener != null && interceptTouchListener.onInterceptTouch(ev)) {
            return false;
        }
        if (interceptCallback != null && interceptCallback.interceptSwipeBack(EDGE_RIGHT)) {
            return false;
        }
        try {
            return dragHelper.shouldInterceptTouchEvent(ev);
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled || finished) {
            return super.onTouchEvent(event);
        }
        if (dragHelper.getViewDragState() != ViewDragHelper.STATE_DRAGGING
                && (!scrollFromFragTop
                || (interceptTouchListener != null && interceptTouchListener.onInterceptTouch(event))
                || (interceptCallback != null && interceptCallback.interceptSwipeBack(EDGE_RIGHT)))) {
            return super.onTouchEvent(event);
        }
        try {
            dragHelper.processTouchEvent(event);
        } catch (RuntimeException e) {
            return false;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private final class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == content();
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_DRAGGING && !dragging) {
                dragging = true;
                if (swipeListener != null) {
                    swipeListener.onSwipeBackStart();
                }
            } else if (state == ViewDragHelper.STATE_IDLE) {
                View child = content();
                if (child != null && child.getLeft() >= getWidth() && getWidth() > 0) {
                    onFinished();
                }
                if (dragging) {
                    dragging = false;
                    if (swipeListener != null) {
                        swipeListener.onSwipeBackEnd();
                    }
                }
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            report(left);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int target = releasedChild.getLeft() > getWidth() * FINISH_FRACTION || xvel > 2000 ? getWidth() : 0;
            dragHelper.settleCapturedViewAt(target, releasedChild.getTop());
            ViewCompat.postInvalidateOnAnimation(SwipeBackLayout.this);
        }
    }
}
