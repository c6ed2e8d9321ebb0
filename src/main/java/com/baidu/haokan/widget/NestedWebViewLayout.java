/*
 * An abstract RelativeLayout turns vertical finger drags and flings into scrolls of a
 * NestedScrollWebView, and it takes part in AndroidX nested scrolling as a child.
 * onInterceptTouchEvent records where the press started and claims the gesture once movement
 * passes the touch slop. onTouchEvent then splits each move delta three ways: the nested parent's
 * pre-scroll first, then the web view through scrollWebView, then any leftover is offered back to
 * the parent. On release, tryFling starts FlingRunner, which repeats the same split on every
 * animation frame with the non-touch type. mScrollState is read and written under the lock of this
 * and ties the two paths together. Every method first asks the static $ic and uses its result
 * instead of its own body when that result is non-null.
 */
package com.baidu.haokan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild2;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

import com.baidu.haokan.framework.widget.layoutview.MRelativeLayout;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

/**
 * webView is never assigned in this class. While it is null, scrollWebView returns 0, so every
 * delta goes to the nested parent.
 */
public abstract class NestedWebViewLayout extends MRelativeLayout<String> implements NestedScrollingChild2 {
    /**
     * When set, each method passes its call to this object first. A non-null result replaces the
     * method's own body, and constructors hand over to invokeInitBody when bit 1 of the returned
     * flag is set.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public int mMaxFlingVelocity;
    public int mMinFlingVelocity;
    public int mTouchSlop;
    /**
     * This array is reused for every output. Index 1 holds the y distance the parent took in the
     * last dispatchNestedPreScroll. The touch path and the fling path both write it, and both run
     * on the UI thread.
     */
    public int[] mScrollConsumed = new int[2];
    /**
     * This array receives how far this view moved in its window during a nested dispatch.
     */
    public int[] mScrollOffset = new int[2];
    public NestedScrollWebView webView;
    public VelocityTracker mVelocityTracker;
    /**
     * mLastY is the raw screen Y of the last handled event. It is set on ACTION_DOWN in
     * onInterceptTouchEvent and advanced on each move in onTouchEvent. Raw coordinates stay
     * correct even when the layout itself is moved by the parent.
     */
    public float mLastY;
    public NestedScrollingChildHelper mChildHelper;
    /**
     * The state is 0 when idle, 1 once a drag has passed the slop, and 2 while FlingRunner is
     * flinging. It changes only through setScrollState.
     */
    public int mScrollState = 0;
    /**
     * A single runner is reused for every fling. fling restarts it and stop cancels it.
     */
    public FlingRunner flinger = new FlingRunner();

    /**
     * The runner drives a fling one frame at a time. fling starts the OverScroller and posts the
     * runner, and each run converts the scroller's change in Y into a scroll delta.
     */
    class FlingRunner implements Runnable {
        public static Interceptable $ic;
        public transient FieldHolder $fh;
        public OverScroller mScroller;
        /**
         * lastFlingY is the scroller's Y at the previous frame. Each fling starts at 0, so the
         * first delta equals the first currY.
         */
        public int lastFlingY;

        public FlingRunner() {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InitContext initContext = TitanRuntime.newInitContext();
                initContext.initArgs = new Object[]{NestedWebViewLayout.this};
                interceptable.invokeUnInit(65536, initContext);
                if ((initContext.flag & 1) != 0) {
                    initContext.thisArg = this;
                    interceptable.invokeInitBody(65536, initContext);
                    return;
                }
            }
            this.lastFlingY = 0;
            this.mScroller = new OverScroller(NestedWebViewLayout.this.getContext());
        }

        public void reset() {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
                this.lastFlingY = 0;
            }
        }

        @Override // java.lang.Runnable
        public void run() {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeV(1048578, this) == null) {
                // If the state was set back to 0 elsewhere, run does nothing and does not repost,
                // so the frame loop ends.
                int scrollState = NestedWebViewLayout.this.getScrollState();
                if (scrollState != 0) {
                    // computeScrollOffset advances the scroller to the current time and returns
                    // false once the fling has finished.
                    if (!this.mScroller.isFinished() && this.mScroller.computeScrollOffset()) {
                        int currY = this.mScroller.getCurrY();
                        // For example, currY 120 after a previous 80 gives a delta of 40.
                        int deltaY = currY - this.lastFlingY;
                        this.lastFlingY = currY;
                        int consumedY = 0;
                        // Type 1 is the non-touch nested scroll. For example, with a delta of 40
                        // and a parent that consumes 15, 25 is left for the web view.
                        if (NestedWebViewLayout.this.dispatchNestedPreScroll(0, deltaY, NestedWebViewLayout.this.mScrollConsumed, NestedWebViewLayout.this.mScrollOffset, 1)) {
                            deltaY -= NestedWebViewLayout.this.mScrollConsumed[1];
                        }
                        if (deltaY != 0) {
                            consumedY = NestedWebViewLayout.this.scrollWebView(deltaY);
                            deltaY -= consumedY;
                        }
                        if (deltaY != 0) {
                            // The consumed value reported is the parent's pre-scroll share plus
                            // the web view's share. What remains unconsumed is offered to the
                            // parent.
                            NestedWebViewLayout.this.dispatchNestedScroll(0, NestedWebViewLayout.this.mScrollConsumed[1] + consumedY, 0, deltaY, NestedWebViewLayout.this.mScrollOffset, 1);
                        }
                        // The runner reposts itself for the next frame while the scroller is still
                        // running, even when the whole delta was consumed.
                        ViewCompat.postOnAnimation(NestedWebViewLayout.this, this);
                        return;
                    }
                    // Setting state 0 also stops the runner and ends the type 1 nested scroll,
                    // inside setScrollState.
                    NestedWebViewLayout.this.setScrollState(0);
                }
            }
        }

        public void fling(int velocityY) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeI(1048576, this, velocityY) == null) {
                // State 2 is set before the first post so that run does not bail out. When the
                // state was already 2, setScrollState changes nothing.
                NestedWebViewLayout.this.setScrollState(2);
                // lastFlingY must go back to 0 because the scroller below restarts from y 0.
                reset();
                // The fling starts at 0 with bounds from Integer.MIN_VALUE to Integer.MAX_VALUE,
                // so the scroller only slows the speed down. The real limits come from
                // scrollWebView and the nested parent.
                NestedWebViewLayout.this.flinger.mScroller.fling(0, 0, 0, velocityY, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
                ViewCompat.postOnAnimation(NestedWebViewLayout.this, this);
            }
        }

        public void stop() {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeV(1048579, this) == null) {
                // Removing the posted runnable keeps a queued frame from running. abortAnimation
                // then marks the scroller finished.
                NestedWebViewLayout.this.removeCallbacks(this);
                this.mScroller.abortAnimation();
            }
        }
    }

    public NestedWebViewLayout(Context context) {
        super(context);
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{context};
            interceptable.invokeUnInit(65536, initContext);
            if ((initContext.flag & 1) != 0) {
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        // init runs after super and before any use of mChildHelper. setNestedScrollingEnabled
        // inside init needs the helper to exist already.
        init();
    }

    public NestedWebViewLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{context, attributeSet, defStyleAttr};
            interceptable.invokeUnInit(65538, initContext);
            if ((initContext.flag & 1) != 0) {
                initContext.thisArg = this;
                interceptable.invokeInitBody(65538, initContext);
                return;
            }
        }
        init();
    }

    public NestedWebViewLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{context, attributeSet};
            interceptable.invokeUnInit(65537, initContext);
            if ((initContext.flag & 1) != 0) {
                initContext.thisArg = this;
                interceptable.invokeInitBody(65537, initContext);
                return;
            }
        }
        init();
    }

    private void init() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65548, this) == null) {
            // ViewConfiguration gives the slop and fling speeds already scaled to pixels for this
            // display.
            this.mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            this.mChildHelper = new NestedScrollingChildHelper(this);
            ViewConfiguration viewConfiguration = ViewConfiguration.get(getContext());
            this.mMinFlingVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
            this.mMaxFlingVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
            // Without this, the helper's dispatch and start calls find no parent and return false.
            setNestedScrollingEnabled(true);
        }
    }

    @Override // android.view.ViewGroup
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(1048583, this, motionEvent)) != null) {
            return invokeL.booleanValue;
        }
        // Actions 0 to 3 are the MotionEvent constants ACTION_DOWN, ACTION_UP, ACTION_MOVE and
        // ACTION_CANCEL.
        int actionMasked = MotionEventCompat.getActionMasked(motionEvent);
        if (this.mVelocityTracker == null) {
            this.mVelocityTracker = VelocityTracker.obtain();
        }
        // Events seen here also feed the tracker. After the gesture is claimed, later events reach
        // only onTouchEvent.
        this.mVelocityTracker.addMovement(motionEvent);
        switch (actionMasked) {
            case 0:
                // A press during a fling catches the content. Switching to state 1 stops the
                // runner, and the gesture is claimed at once by the return below.
                if (this.mScrollState == 2) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    setScrollState(1);
                }
                // Axes 2 is the vertical axis and type 0 is touch. Whether a parent accepted is
                // not checked.
                startNestedScroll(2, 0);
                // This is the only place mLastY is set at the start of a gesture. onTouchEvent
                // uses it for its first move delta.
                this.mLastY = motionEvent.getRawY();
                break;
            case 1:
                this.mVelocityTracker.clear();
                stopNestedScroll(0);
                break;
            case 2:
                // The gesture is claimed once the distance from the press exceeds the slop. For
                // example, with a slop of 8, a press at 300 and a move to 291 give 9, so it is
                // claimed and the parent is told not to intercept.
                if (this.mScrollState != 1 && Math.abs(this.mLastY - motionEvent.getRawY()) > this.mTouchSlop) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    setScrollState(1);
                    break;
                }
                break;
            case 3:
                endTouch();
                break;
        }
        // Returning true while in state 1 sends the rest of the gesture to onTouchEvent, and the
        // child gets ACTION_CANCEL.
        if (this.mScrollState == 1) {
            return true;
        }
        return false;
    }

    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent motionEvent) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(1048584, this, motionEvent)) != null) {
            return invokeL.booleanValue;
        }
        // The method works on a copy of the event, and the copy is recycled before returning.
        MotionEvent obtain = MotionEvent.obtain(motionEvent);
        int actionMasked = MotionEventCompat.getActionMasked(obtain);
        float rawY = obtain.getRawY();
        if (this.mVelocityTracker == null) {
            this.mVelocityTracker = VelocityTracker.obtain();
        }
        this.mVelocityTracker.addMovement(obtain);
        switch (actionMasked) {
            case 0:
                startNestedScroll(2, 0);
                break;
            case 1:
                // 1000 gives the speed in pixels per second. The sign is flipped so that a finger
                // moving up gives a positive value, the same sign as deltaY.
                this.mVelocityTracker.computeCurrentVelocity(1000);
                float velocityY = -this.mVelocityTracker.getYVelocity();
                // If no fling starts, the state goes back to 0. If a fling does start, the state
                // stays 2.
                if (velocityY == 0.0f || !tryFling((int) velocityY)) {
                    setScrollState(0);
                }
                // This ends only the touch nested scroll. The type 1 scroll started in tryFling
                // keeps the fling path working.
                resetTouchTracking();
                break;
            case 2:
                // deltaY is positive when the finger moves up. For example, mLastY 500 and rawY
                // 470 give 30.
                int deltaY = (int) (this.mLastY - rawY);
                this.mLastY = rawY;
                if (dispatchNestedPreScroll(0, deltaY, this.mScrollConsumed, this.mScrollOffset, 0)) {
                    deltaY -= this.mScrollConsumed[1];
                    obtain.offsetLocation(0.0f, -this.mScrollOffset[1]);
                }
                boolean dragging = false;
                // On the first move past the slop, the slop is subtracted so the content does not
                // jump by the threshold. Example: slop 8 and deltaY 20 leave 12.
                if (this.mScrollState != 1 && Math.abs(deltaY) > this.mTouchSlop) {
                    dragging = true;
                    if (deltaY > 0) {
                        deltaY -= this.mTouchSlop;
                    } else {
                        deltaY += this.mTouchSlop;
                    }
                }
                if (dragging) {
                    setScrollState(1);
                }
                // Before the slop is passed, the parent's pre-scroll still gets the delta, but the
                // web view does not move.
                if (this.mScrollState == 1) {
                    int consumedY = 0;
                    if (deltaY != 0) {
                        consumedY = scrollWebView(deltaY);
                        deltaY -= consumedY;
                    }
                    if (deltaY != 0) {
                        // Whatever is left after the web view is offered to the parent as
                        // unconsumed touch scroll.
                        dispatchNestedScroll(0, this.mScrollConsumed[1] + consumedY, 0, deltaY, this.mScrollOffset, 0);
                        break;
                    }
                }
                break;
            case 3:
                endTouch();
                break;
        }
        obtain.recycle();
        // It always returns true, so this view keeps getting the rest of the gesture.
        return true;
    }

    /**
     * resetTouchTracking clears the speed samples and ends the touch nested scroll. It leaves the
     * state and the runner alone, so a fling started on release keeps going.
     */
    private void resetTouchTracking() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65541, this) == null) {
            if (this.mVelocityTracker != null) {
                this.mVelocityTracker.clear();
            }
            stopNestedScroll(0);
        }
    }

    /**
     * endTouch is used on cancel. It clears touch tracking, and the state change to 0 also stops
     * any fling.
     */
    private void endTouch() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65542, this) == null) {
            resetTouchTracking();
            setScrollState(0);
        }
    }

    /**
     * Scrolls webView by no more than it can move in that direction and returns the signed
     * distance moved. Example: deltaY = 50 with 30 remaining scrolls and returns 30. deltaY = -50 with
     * offset 20 returns -20. It returns 0 when webView is null or already at the limit.
     */
    private int scrollWebView(int deltaY) {
        int max;
        InterceptResult invokeI;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeI = interceptable.invokeI(65549, this, deltaY)) != null) {
            return invokeI.intValue;
        }
        int scrolled = 0;
        if (deltaY > 0) {
            if (this.webView != null && this.webView.getScrollRemaining() > 0) {
                max = Math.min(this.webView.getScrollRemaining(), deltaY);
                this.webView.scrollBy(0, max);
                scrolled = 0 + max;
            }
        } else if (this.webView != null && this.webView.getScrollOffset() > 0) {
            max = Math.max(-this.webView.getScrollOffset(), deltaY);
            this.webView.scrollBy(0, max);
            scrolled = 0 + max;
        }
        return scrolled;
    }

    /**
     * A speed below the minimum counts as zero and returns false. For example, with a minimum of
     * 50, a speed of 30 does not fling. If the parent takes the pre-fling, the result is false and
     * nothing flings. Otherwise the fling is reported to the parent as consumed, a type 1 nested
     * scroll starts so the runner's dispatches reach the parent, and the runner starts.
     */
    private boolean tryFling(int velocityY) {
        InterceptResult invokeI;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeI = interceptable.invokeI(65550, this, velocityY)) != null) {
            return invokeI.booleanValue;
        }
        boolean handled = false;
        if (Math.abs(velocityY) < this.mMinFlingVelocity) {
            velocityY = 0;
        }
        if (velocityY == 0) {
            return false;
        }
        float floatVelocityY = velocityY;
        if (!dispatchNestedPreFling(0.0f, floatVelocityY)) {
            handled = true;
            dispatchNestedFling(0.0f, floatVelocityY, true);
            startNestedScroll(2, 1);
            // Clamped to plus or minus the maximum speed. Example: a maximum of 8000 and velocityY of
            // 12000 fling at 8000.
            this.flinger.fling(Math.max(-this.mMaxFlingVelocity, Math.min(velocityY, this.mMaxFlingVelocity)));
        }
        return handled;
    }

    /**
     * The method is synchronized with getScrollState. Setting the same state again does nothing.
     * Any change to a state other than 2 stops the runner and ends the non-touch nested scroll,
     * while a change to 2 leaves both running.
     */
    private void setScrollState(int state) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(65551, this, state) == null) {
            synchronized (this) {
                if (state == this.mScrollState) {
                    return;
                }
                this.mScrollState = state;
                if (state != 2) {
                    this.flinger.stop();
                    stopNestedScroll(1);
                }
            }
        }
    }

    /**
     * getScrollState reads under the same lock that setScrollState writes under.
     */
    private int getScrollState() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(65547, this)) != null) {
            return invokeV.intValue;
        }
        int scrollState;
        synchronized (this) {
            scrollState = this.mScrollState;
        }
        return scrollState;
    }

    @Override // android.view.View
    public void onDetachedFromWindow() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048582, this) == null) {
            super.onDetachedFromWindow();
            stopScroll();
        }
    }

    private void stopScroll() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65552, this) == null) {
            this.flinger.stop();
        }
    }

    /**
     * This and the methods below hand each call to mChildHelper, which keeps one parent for each
     * type. Type 0 is touch and type 1 is non-touch.
     */
    @Override // androidx.core.view.NestedScrollingChild
    public void setNestedScrollingEnabled(boolean enabled) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048585, this, enabled) == null) {
            this.mChildHelper.setNestedScrollingEnabled(enabled);
        }
    }

    @Override // androidx.core.view.NestedScrollingChild
    public boolean isNestedScrollingEnabled() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048581, this)) != null) {
            return invokeV.booleanValue;
        }
        return this.mChildHelper.isNestedScrollingEnabled();
    }

    /**
     * It returns true when a parent accepted the scroll. Callers in this class ignore the result.
     */
    @Override // androidx.core.view.NestedScrollingChild2
    public boolean startNestedScroll(int axes, int type) {
        InterceptResult invokeII;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeII = interceptable.invokeII(1048586, this, axes, type)) != null) {
            return invokeII.booleanValue;
        }
        return this.mChildHelper.startNestedScroll(axes, type);
    }

    @Override // androidx.core.view.NestedScrollingChild2
    public void stopNestedScroll(int type) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048587, this, type) == null) {
            this.mChildHelper.stopNestedScroll(type);
        }
    }

    @Override // androidx.core.view.NestedScrollingChild2
    public boolean hasNestedScrollingParent(int type) {
        InterceptResult invokeI;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeI = interceptable.invokeI(1048580, this, type)) != null) {
            return invokeI.booleanValue;
        }
        return this.mChildHelper.hasNestedScrollingParent(type);
    }

    @Override // androidx.core.view.NestedScrollingChild2
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type) {
        InterceptResult invokeCommon;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeCommon = interceptable.invokeCommon(1048579, this, new Object[]{Integer.valueOf(dxConsumed), Integer.valueOf(dyConsumed), Integer.valueOf(dxUnconsumed), Integer.valueOf(dyUnconsumed), offsetInWindow, Integer.valueOf(type)})) != null) {
            return invokeCommon.booleanValue;
        }
        return this.mChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type);
    }

    /**
     * The helper fills consumed with the parent's share and returns true when the parent consumed
     * some of the scroll.
     */
    @Override // androidx.core.view.NestedScrollingChild2
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        InterceptResult invokeCommon;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeCommon = interceptable.invokeCommon(1048578, this, new Object[]{Integer.valueOf(dx), Integer.valueOf(dy), consumed, offsetInWindow, Integer.valueOf(type)})) != null) {
            return invokeCommon.booleanValue;
        }
        return this.mChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    @Override // androidx.core.view.NestedScrollingChild
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        InterceptResult invokeCommon;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeCommon = interceptable.invokeCommon(1048576, this, new Object[]{Float.valueOf(velocityX), Float.valueOf(velocityY), Boolean.valueOf(consumed)})) != null) {
            return invokeCommon.booleanValue;
        }
        return this.mChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override // androidx.core.view.NestedScrollingChild
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        InterceptResult invokeCommon;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeCommon = interceptable.invokeCommon(1048577, this, new Object[]{Float.valueOf(velocityX), Float.valueOf(velocityY)})) != null) {
            return invokeCommon.booleanValue;
        }
        return this.mChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
