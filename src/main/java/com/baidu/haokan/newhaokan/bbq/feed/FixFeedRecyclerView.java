/*
 * Feed RecyclerView that first offers each touch to its TouchDelegate and detects mostly
 * horizontal drags, so that it stops intercepting those gestures for its children. When a touch
 * ends while the first item is fully visible, it forces its private scroll state to idle by
 * reflection. getBehavior returns the BottomSheetBehavior when the view sits in a
 * CoordinatorLayout.
 */
package com.baidu.haokan.newhaokan.bbq.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.ViewConfiguration;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.lang.reflect.Field;

public class FixFeedRecyclerView extends RecyclerView {
    /**
     * Set on a move past the horizontal threshold and cleared only on the next down; while it is
     * true, onInterceptTouchEvent returns false.
     */
    public boolean horizontalDrag;
    /**
     * Updated on down, up and cancel but not on move, so each move is measured from the down
     * point.
     */
    public float mLastMotionX;
    public float mLastMotionY;
    public int mTouchSlop;
    /**
     * Cached reflected field; it stays null until the lookup succeeds.
     */
    public Field scrollStateField;

    public FixFeedRecyclerView(Context context) {
        this(context, null);
    }

    public FixFeedRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixFeedRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.horizontalDrag = false;
        this.mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            TouchDelegate delegate = getTouchDelegate();
            boolean isTouch = false;
            if (delegate != null) {
                // If the delegate consumes the event, RecyclerView's own dispatch is skipped.
                isTouch = getTouchDelegate().onTouchEvent(ev);
            }
            switch (ev.getActionMasked()) {
                // MotionEvent action codes: 0 down, 1 up, 3 cancel, 2 move.
                case 0:
                    this.mLastMotionX = ev.getX();
                    this.mLastMotionY = ev.getY();
                    this.horizontalDrag = false;
                    break;
                case 1:
                case 3:
                    this.mLastMotionX = ev.getX();
                    this.mLastMotionY = ev.getY();
                    fixScrollStateAtTop();
                    break;
                case 2:
                    float xDiff = Math.abs(ev.getX() - this.mLastMotionX);
                    float yDiff = Math.abs(ev.getY() - this.mLastMotionY);
                    int scaledTouchSlop = this.mTouchSlop;
                    double touchSlop = scaledTouchSlop;
                    // Example: a slop of 24 px gives a threshold of 16, so a move of 20 px across
                    // and 10 px down counts as horizontal.
                    if (xDiff > touchSlop / 1.5d && xDiff > yDiff) {
                        this.horizontalDrag = true;
                        break;
                    }
                    break;
            }
            return isTouch ? isTouch : super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
            return super.dispatchTouchEvent(ev);
        }
    }


    private void fixScrollStateAtTop() {
        // Only works with a LinearLayoutManager, and only when item 0 is fully visible.
        if ((getLayoutManager() instanceof LinearLayoutManager) && ((LinearLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0) {
            // 0 is idle; writing the field directly skips RecyclerView's state-change path, so
            // scroll listeners get no callback.
            setScrollState(0);
        }
    }

    // Writes RecyclerView's private scroll state through reflection.
    private void setScrollState(int state) {
        // If the field can't be found or written, the error is swallowed and the state stays as it
        // was.
        ensureScrollStateField();
        if (this.scrollStateField != null) {
            try {
                this.scrollStateField.set(this, Integer.valueOf(state));
            } catch (Exception e) {
            }
        }
    }

    private void ensureScrollStateField() {
        if (this.scrollStateField == null) {
            try {
                // A failed lookup leaves the field null, so the lookup is tried again on the next
                // call.
                this.scrollStateField = RecyclerView.class.getDeclaredField("mScrollState");
                this.scrollStateField.setAccessible(true);
            } catch (Exception e) {
            }
        }
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (this.horizontalDrag) {
            return false;
        }
        return super.onInterceptTouchEvent(e);
    }

    /**
     * Returns null unless the layout params are CoordinatorLayout params; a behavior of another
     * type makes the cast throw ClassCastException.
     */
    public BottomSheetBehavior getBehavior() {
        if (getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) getLayoutParams();
            return (BottomSheetBehavior) layoutParams.getBehavior();
        }
        return null;
    }
}
