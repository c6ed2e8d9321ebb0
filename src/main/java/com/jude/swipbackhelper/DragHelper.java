package com.jude.swipbackhelper;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

/**
 * The drag helper of the swipe-back and zoom layouts: androidx's ViewDragHelper with the settings
 * that those layouts make (velocities, sensitivity, edge size), a callback that also tells whether
 * the page is translucent, and a drag factor that grows as the captured view leaves its start.
 */
public class DragHelper {
    public static final int STATE_IDLE = ViewDragHelper.STATE_IDLE;

    private final ViewGroup parent;
    private final DragHelperCallback callback;
    private ViewDragHelper helper;
    private float minVelocity = -1;
    private float maxVelocity;
    private int edgeSize;
    private float dragFactor;
    private View captured;
    private int capturedTop;

    private DragHelper(ViewGroup parent, DragHelperCallback callback, float sensitivity) {
        this.parent = parent;
        this.callback = callback;
        build(sensitivity);
    }

    public static DragHelper create(ViewGroup parent, DragHelperCallback callback) {
        return new DragHelper(parent, callback, 1.0f);
    }

    private void build(float sensitivity) {
        helper = ViewDragHelper.create(parent, sensitivity, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                return callback.tryCaptureView(child, pointerId);
            }

            @Override
            public void onViewDragStateChanged(int state) {
                callback.onViewDragStateChanged(state);
            }

            @Override
            public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
                callback.onViewPositionChanged(changedView, left, top, dx, dy);
            }

            @Override
            public void onViewCaptured(@NonNull View capturedChild, int activePointerId) {
                captured = capturedChild;
                capturedTop = capturedChild.getTop();
                callback.onViewCaptured(capturedChild, activePointerId);
            }

            @Override
            public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
                callback.onViewReleased(releasedChild, xvel, yvel);
            }

            @Override
            public void onEdgeTouched(int edgeFlags, int pointerId) {
                callback.onEdgeTouched(edgeFlags, pointerId);
            }

            @Override
            public void onEdgeDragStarted(int edgeFlags, int pointerId) {
                callback.onEdgeDragStarted(edgeFlags, pointerId);
            }

            @Override
            public int getViewHorizontalDragRange(@NonNull View child) {
                return callback.getViewHorizontalDragRange(child);
            }

            @Override
            public int getViewVerticalDragRange(@NonNull View child) {
                return callback.getViewVerticalDragRange(child);
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                return callback.clampViewPositionHorizontal(child, left, dx);
            }

            @Override
            public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
                return callback.clampViewPositionVertical(child, top, dy);
            }
        });
        if (minVelocity >= 0) {
            helper.setMinVelocity(minVelocity);
        }
    }

    public void setMinVelocity(float minVelocity) {
        this.minVelocity = minVelocity;
        helper.setMinVelocity(minVelocity);
    }

    public void setMaxVelocity(float maxVelocity) {
        this.maxVelocity = maxVelocity;
    }

    public float getMaxVelocity() {
        return maxVelocity;
    }

    /**
     * Rebuilds the helper with the given sensitivity, 0 to 1: the touch slop becomes the system's
     * divided by it, so 0.3 needs a move about three times as long before a drag starts.
     */
    public void setSensitivity(Context context, float sensitivity) {
        build(Math.max(0.01f, Math.min(1f, sensitivity)));
    }

    public void setEdgeSize(int edgeSize) {
        this.edgeSize = edgeSize;
    }

    public int getEdgeSize() {
        return edgeSize > 0 ? edgeSize : helper.getEdgeSize();
    }

    public boolean isEdgeTouched(int edges, int pointerId) {
        return helper.isEdgeTouched(edges, pointerId);
    }

    public boolean shouldInterceptTouchEvent(MotionEvent ev) {
        return helper.shouldInterceptTouchEvent(ev);
    }

    public void processTouchEvent(MotionEvent ev) {
        helper.processTouchEvent(ev);
    }

    public int getViewDragState() {
        return helper.getViewDragState();
    }

    public boolean continueSettling(boolean deferCallbacks) {
        return helper.continueSettling(deferCallbacks);
    }

    public boolean smoothSlideViewTo(View child, int finalLeft, int finalTop) {
        return helper.smoothSlideViewTo(child, finalLeft, finalTop);
    }

    public boolean settleCapturedViewAt(int finalLeft, int finalTop) {
        return helper.settleCapturedViewAt(finalLeft, finalTop);
    }

    public void abort() {
        helper.abort();
    }

    /**
     * Works out how far the captured view has moved from where it was captured, as a share of the
     * parent's height (0 at the start, 1 a full height away).
     */
    public void updateDragFactor() {
        if (captured == null || parent.getHeight() <= 0) {
            dragFactor = 0;
            return;
        }
        float moved = Math.abs(captured.getTop() - capturedTop) / (float) parent.getHeight();
        dragFactor = Math.min(1f, moved);
    }

    public float getDragFactor() {
        return dragFactor;
    }

    /** ViewDragHelper's callback, and whether the page being dragged is see-through. */
    public abstract static class DragHelperCallback {
        public void onViewDragStateChanged(int state) {
        }

        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        }

        public void onViewCaptured(View capturedChild, int activePointerId) {
        }

        public void onViewReleased(View releasedChild, float xvel, float yvel) {
        }

        public void onEdgeTouched(int edgeFlags, int pointerId) {
        }

        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
        }

        public int getViewHorizontalDragRange(View child) {
            return 0;
        }

        public int getViewVerticalDragRange(View child) {
            return 0;
        }

        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return 0;
        }

        public int clampViewPositionVertical(View child, int top, int dy) {
            return 0;
        }

        public boolean isPageTranslucent() {
            return true;
        }

        public abstract boolean tryCaptureView(View child, int pointerId);
    }
}
