/*
 * Scrolls its content vertically while tracking a gap, mTopMargin, that runs from 0 to mTopLimit,
 * so a drag or fling can close or reopen that gap. In onInterceptTouchEvent the gesture detector
 * decides whether a vertical swipe belongs to the container. onTouchEvent then turns finger motion
 * into clamped scrollBy calls, and on release it may start an OverScroller fling that
 * computeScroll steps through the same clamp. mLastTouchY is shared by the detector, the touch
 * handling and the scroller, so each path measures from the same reference. Listeners receive
 * scroll deltas, drag amounts, release events, and the start and end of an auto-scroll.
 */
package com.baidu.haokan.ad.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.OverScroller;

public class WebViewContainer extends FrameLayout {

    /**
     * Current gap above the content. It stays within 0..mTopLimit, except in auto-scroll mode,
     * where it is derived from the scroller position.
     */
    private int mTopMargin = 0;
    private int mTopLimit = 0;
    private float mLastTouchY;
    /**
     * Style 2 disables all handling; style 3 also allows a downward drag to be taken over when the
     * gap is already 0.
     */
    private int mStyle = 1;
    private OverScroller mScroller;
    private int mLastScrollerY;
    private VelocityTracker mVelocityTracker;
    private TopGestureListener mGestureListener;
    private GestureDetector mGestureDetector;
    private boolean mAutoScrolling = false;
    private OnScrollChangeListener mScrollChangeListener;
    private OnUpListener mUpListener;
    private AutoScroll2TopListener mAutoScroll2TopListener;
    private boolean mAdDetailFloatVideoOpt;
    /**
     * Static, so the listener last set by any instance is the one every instance calls.
     */
    private static WebViewUpglideListener mUpglideListener;

    public interface AutoScroll2TopListener {

        void onAutoScrollStart();

        void onAutoScrollEnd();
    }

    public interface OnScrollChangeListener {

        void onOffsetChanged(int dx, int dy);

        void onDragScroll(int dy);
    }

    public interface OnUpListener {

        void onUpChanged(boolean isAutoScroll);
    }

    public WebViewContainer(Context context) {
        super(context);
        init(context);
    }

    public WebViewContainer(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    public WebViewContainer(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        init(context);
    }

    private void init(Context context) {
        mScroller = new OverScroller(context, new LinearInterpolator());
        mGestureListener = new TopGestureListener(this);
        mGestureDetector = new GestureDetector(context, mGestureListener);
    }

    private static class TopGestureListener extends GestureDetector.SimpleOnGestureListener {

        private WebViewContainer mContainer;
        private boolean mShouldInterceptDownScroll = true;

        public TopGestureListener(WebViewContainer container) {
            mContainer = container;
        }

        public void setShouldInterceptDownScroll(boolean shouldInterceptDownScroll) {
            this.mShouldInterceptDownScroll = shouldInterceptDownScroll;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Records the down position so the first move measures from it; returning false does
            // not stop the detector from reporting later scrolls.
            mContainer.mLastTouchY = e.getRawY();
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float
                distanceX, float distanceY) {
            boolean intercept;

            // Only mostly vertical scrolls count. distanceY > 0 means the finger moved up, which
            // is taken while a gap remains to close. A downward move is taken while the gap can
            // still grow, the flag allows it, and either a gap already exists or the style is 3.
            if (Math.abs(distanceY) > Math.abs(distanceX)) {
                if (distanceY > 0) {
                    if (mUpglideListener != null) {
                        mUpglideListener.onUpglide();
                    }
                    intercept = mContainer.mTopMargin > 0;
                } else {
                    intercept = mContainer.mTopMargin < mContainer.mTopLimit && mShouldInterceptDownScroll &&
                            (mContainer.mTopMargin > 0 || mContainer.mStyle == 3);
                }
            } else {
                intercept = false;
            }

            return intercept;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mStyle == 2) {
            return false;
        }
        int y = (int) ev.getY();
        // Touches inside the gap above the content are left to other views.
        if (mTopMargin > y) {
            return false;
        }
        // For move events the detector returns the onScroll decision, and once it intercepts, the
        // parent is told to stop intercepting.
        if (mGestureDetector.onTouchEvent(ev)) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch cancels auto-scroll mode, so scrollClamped returns to clamping relative steps.
        mAutoScrolling = false;

        if (mStyle == 2) {
            return false;
        }

        int y = (int) event.getY();
        if (mTopMargin > y) {
            return false;
        }

        super.onTouchEvent(event);
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_UP:
                mVelocityTracker.computeCurrentVelocity(1000);
                int yVelocity = (int) mVelocityTracker.getYVelocity();
                // A fling needs more than 4000 px per second and room in its direction. The sign
                // is inverted because a finger moving down (positive velocity) must scroll toward
                // negative offsets.
                if (Math.abs(yVelocity) > 4000) {
                    if ((yVelocity > 0 && mTopMargin < mTopLimit) || (yVelocity < 0 && mTopMargin > 0)) {
                        fling(-yVelocity);
                    }
                }
                if (mUpListener != null) {
                    mUpListener.onUpChanged(false);
                }
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
            case MotionEvent.ACTION_MOVE:
                float rawY = event.getRawY();
                // Positive when the finger moves up. mLastTouchY then moves only by the consumed
                // amount, so any excess stays in the next difference: with a gap of 100 and a
                // 150-px upward move, 100 is scrolled and 50 remains pending.
                int scrollY = (int) (mLastTouchY - rawY);
                scrollY = scrollClamped(scrollY);
                scrollBy(0, scrollY);
                if (mAdDetailFloatVideoOpt) {
                    mScrollChangeListener.onDragScroll(scrollY);
                }
                mLastTouchY -= scrollY;
                break;
            default:
                break;
        }
        return true;
    }

    private void fling(int velocityY) {
        // The fling starts at the current touch reference, and computeScroll turns successive
        // positions into deltas against mLastScrollerY.
        mLastScrollerY = (int) mLastTouchY;
        mScroller.fling(0, (int) mLastTouchY, 0, velocityY, 0, 0, -500, 10000);
        invalidate();
    }

    /**
     * Returns the part of a proposed scroll that fits and updates mTopMargin. Normally the gap
     * minus the scroll is clamped to 0..mTopLimit; e.g. gap 500, limit 600 and scroll -200 give
     * 700, so only -100 is returned and the gap becomes 600. In auto-scroll mode the value is an
     * absolute position, returned unchanged while the gap becomes mTopLimit minus it.
     */
    private int scrollClamped(final int proposeScroll) {
        int scroll = proposeScroll;
        if (mAutoScrolling) {
            mTopMargin = mTopLimit - scroll;
        } else {
            int proposePos = mTopMargin - scroll;
            if (proposePos < 0) {
                scroll = mTopMargin;
                mTopMargin = 0;
            } else if (proposePos > mTopLimit) {
                scroll = mTopMargin - mTopLimit;
                mTopMargin = mTopLimit;
            } else {
                mTopMargin = proposePos;
            }
        }
        return scroll;
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            int curr = mScroller.getCurrY();
            // Auto-scroll feeds the absolute scroller position and applies it with scrollTo, while
            // a fling feeds the step since the previous frame and applies it with scrollBy. With
            // limit 600, an auto position of 200 leaves a gap of 400.
            int delta = scrollClamped(mAutoScrolling ? curr : curr - mLastScrollerY);
            mLastScrollerY = curr;
            if (mAutoScrolling) {
                scrollTo(0, delta);
            } else {
                scrollBy(0, delta);
            }
            mLastTouchY -= delta;
            invalidate();
            // Each fling frame reports onUpChanged(true), while the release itself reported false.
            if (mUpListener != null && !mAutoScrolling) {
                mUpListener.onUpChanged(true);
            }
        } else if (mAutoScrolling) {
            if (mAutoScroll2TopListener != null) {
                mAutoScroll2TopListener.onAutoScrollEnd();
                mAutoScrolling = false;
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollChangeListener != null) {
            mScrollChangeListener.onOffsetChanged(l - oldl, t - oldt);
        }
    }

    public void setShouldInterceptDownScroll(boolean shouldInterceptDownScroll) {
        mGestureListener.setShouldInterceptDownScroll(shouldInterceptDownScroll);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener scrollChangeListener) {
        this.mScrollChangeListener = scrollChangeListener;
    }

    public void setOnUpListener(OnUpListener listener) {
        this.mUpListener = listener;
    }

    public interface WebViewUpglideListener {

        void onUpglide();
    }

    public void setWebViewUpglideListener(WebViewUpglideListener upglideListener) {
        mUpglideListener = upglideListener;
    }

    public void setTopMargin(int topMargin) {
        mTopMargin = topMargin;
    }

    public int getTopMargin() {
        return mTopMargin;
    }

    public void setTopLimit(int topLimit) {
        mTopLimit = topLimit;
    }

    public void setStyle(int style) {
        mStyle = style;
    }

    public void setAutoScroll2TopListener(AutoScroll2TopListener autoScroll2TopListener) {
        mAutoScroll2TopListener = autoScroll2TopListener;
    }

    public void setAutoScroll(boolean autoScrolling) {
        mAutoScrolling = autoScrolling;
    }

    /**
     * Runs only when the gap is fully open (mTopMargin at least mTopLimit) and animates the
     * scroller from 0 to mTopLimit. It does not set mAutoScrolling, so setAutoScroll(true) must
     * come first for computeScroll to treat positions as absolute; otherwise the animation is
     * applied as relative steps.
     */
    public void autoScrollToTop(int duration) {
        if (mTopMargin < mTopLimit) {
            return;
        }
        if (mAutoScroll2TopListener != null) {
            mAutoScroll2TopListener.onAutoScrollStart();
        }
        mLastScrollerY = 0;
        mScroller.startScroll(getScrollX(), 0, 0, mTopLimit, duration);
        invalidate();
    }

    public void stopScroll() {
        // Stops the scroller where it is, so the next computeScroll moves nothing and, in auto
        // mode, runs the end callback.
        mScroller.forceFinished(true);
    }

    public void setAdDetailFloatVideoOpt(boolean adDetailFloatVideoOpt) {
        mAdDetailFloatVideoOpt = adDetailFloatVideoOpt;
    }
}
