/*
 * Drag-to-zoom container that lets mostly horizontal swipes pass to its children, such as a
 * ViewPager, instead of intercepting them for its own drag. It records where a gesture started. On
 * each move, it declines to intercept when the horizontal distance exceeds both the touch slop and
 * the vertical distance. Every other case goes to DragZoomLayout's own interception.
 */
package com.lorvidor.elvetor.view.ninegrid.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jude.swipbackhelper.DragZoomLayout;

public class ZoomLayout extends DragZoomLayout {
    public ZoomLayout(@NonNull Context context) {
        this(context, null);
    }

    public ZoomLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private float downX;
    private float downY;
    private float touchSlop;

    public ZoomLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        // The scaled slop is in pixels for this screen's density, the same unit as MotionEvent
        // coordinates.
        touchSlop = viewConfiguration.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch(ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float xDistance = Math.abs(ev.getX() - downX);
                float yDistance = Math.abs(ev.getY() - downY);
                // For example, with a slop of 16, a move of 40 px sideways and 10 px down returns
                // false here, so the pager can turn the page. A move of 10 px sideways and 40 px
                // down falls through to the parent's drag handling.
                if (xDistance > touchSlop && xDistance > yDistance) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            default:break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
