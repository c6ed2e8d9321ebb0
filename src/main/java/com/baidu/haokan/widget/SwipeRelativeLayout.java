/*
 * Detects a mostly horizontal rightward drag over this layout and reports it through
 * SwipeListener, without consuming any touch event. dispatchTouchEvent feeds every event to a
 * VelocityTracker, records the start point on DOWN, tests the drag on each MOVE and recycles the
 * tracker on UP. init sizes the shared pixel thresholds once. Each method first offers its work to
 * the static $ic interceptor, and a non-null result from it replaces the method body.
 */
package com.baidu.haokan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.RelativeLayout;

import com.baidu.rm.utils.DisplayUtils;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public class SwipeRelativeLayout extends RelativeLayout {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Shared by every instance: the first init call sets these from dip values, with 0 meaning not
     * yet computed, so later instances reuse the pixel sizes from the first context.
     */
    public static int maxScrollVelocity;
    public static int swipeThreshold;
    public static int verticalTolerance;
    public float currentX;
    public float currentY;
    public float downX;
    public float downY;
    /**
     * Obtained lazily on the first event of a gesture and released on UP, so it is null between
     * gestures.
     */
    public VelocityTracker mVelocityTracker;
    public SwipeListener swipeListener;

    public interface SwipeListener {
        void onSwipeRight();
    }

    static {
        // Lets the patch runtime install an interceptor for this class.
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeClinit(-1390033705,
                    "Lcom/baidu/haokan/widget/SwipeRelativeLayout;");
            if (result != null) {
                Interceptable interceptor = result.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                if ((result.flags & 1) != 0) {
                    interceptable.invokePostClinit(-1390033705, "Lcom/baidu/haokan/widget/SwipeRelativeLayout;");
                }
            }
        }
    }

    public SwipeRelativeLayout(Context context) {
        super(context);
        init(context);
    }

    public SwipeRelativeLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public SwipeRelativeLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init(context);
    }

    private void init(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65542, this, context) == null) {
            if (maxScrollVelocity == 0) {
                maxScrollVelocity = DisplayUtils.dip2pix(context, 1000);
            }
            if (swipeThreshold == 0) {
                swipeThreshold = DisplayUtils.dip2pix(context, 70);
            }
            if (verticalTolerance == 0) {
                verticalTolerance = DisplayUtils.dip2pix(context, 100);
            }
            // Being clickable makes the layout accept the DOWN event itself, so the MOVE and UP
            // events that the swipe test and tracker cleanup need keep arriving even when no child
            // handles the touch.
            setClickable(true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(1048576, this, motionEvent);
            if (result != null) {
                return result.booleanValue;
            }
        }
        trackVelocity(motionEvent);
        switch (motionEvent.getAction()) {
            case 0:
                // Raw screen coordinates keep the deltas unaffected if this layout itself moves
                // during the drag.
                this.downX = motionEvent.getRawX();
                this.downY = motionEvent.getRawY();
                break;
            case 1:
                // Nulling the tracker here lets trackVelocity obtain a fresh one at the next
                // gesture's DOWN.
                recycleVelocityTracker();
                break;
            case 2:
                this.currentX = motionEvent.getRawX();
                this.currentY = motionEvent.getRawY();
                // The casts truncate toward zero. With swipeThreshold 210 and verticalTolerance
                // 300, a drag from (100, 500) to (320.7, 540) gives deltaX 220 and deltaY 40,
                // which passes if vertical speed is under maxScrollVelocity.
                int deltaX = (int) (this.currentX - this.downX);
                int deltaY = (int) (this.currentY - this.downY);
                int scrollVelocity = getScrollVelocity();
                // Rightward swipe that stays nearly level and is not a fast vertical fling
                if (deltaX > swipeThreshold && deltaY < verticalTolerance && deltaY > -verticalTolerance
                        && scrollVelocity < maxScrollVelocity) {
                    // The test runs on every MOVE, so once the drag passes the threshold the
                    // listener is called again on each further MOVE that still meets the
                    // conditions.
                    if (this.swipeListener != null) {
                        this.swipeListener.onSwipeRight();
                    }
                }
                break;
            default:
                break;
        }
        // The event always goes on to normal dispatch, so children and this layout's own click
        // handling still see it.
        return super.dispatchTouchEvent(motionEvent);
    }

    private void trackVelocity(MotionEvent motionEvent) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65540, this, motionEvent) == null) {
            if (this.mVelocityTracker == null) {
                this.mVelocityTracker = VelocityTracker.obtain();
            }
            this.mVelocityTracker.addMovement(motionEvent);
        }
    }

    private void recycleVelocityTracker() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65543, this) == null) {
            this.mVelocityTracker.recycle();
            this.mVelocityTracker = null;
        }
    }

    private int getScrollVelocity() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65541, this);
            if (result != null) {
                return result.intValue;
            }
        }
        // Needs a live tracker, which holds during MOVE because trackVelocity runs first in
        // dispatchTouchEvent. The argument 1000 gives pixels per second, and only the absolute
        // vertical speed is returned, so fast upward and downward flings count alike.
        this.mVelocityTracker.computeCurrentVelocity(1000);
        int abs = Math.abs((int) this.mVelocityTracker.getYVelocity());
        return abs;
    }

    public void setSwipeListener(SwipeListener swipeListener) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, swipeListener) == null) {
            this.swipeListener = swipeListener;
        }
    }
}
