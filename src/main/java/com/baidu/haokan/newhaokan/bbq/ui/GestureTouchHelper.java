/*
 * Watches the touch events a host view hands it. Each event goes first to an optional
 * GestureDetector, then to an optional TouchListener. The helper then decides whether the gesture
 * has moved far enough to claim it. Once a move travels at least a third of the touch slop from
 * the down point, the move returns true, which the host treats as consumed. If the horizontal
 * distance is larger than the vertical, the helper also asks the parent to stop intercepting. The
 * disallowIntercept flag carries that horizontal lock across later moves and is cleared on up or
 * cancel.
 */
package com.baidu.haokan.newhaokan.bbq.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

/**
 * 全局触摸监听
 */
public class GestureTouchHelper {

    public int mTouchSlop;
    public float mLastMotionX;
    public float mLastMotionY;
    public TouchListener touchListener;
    public View view;
    public boolean disallowIntercept;
    public GestureDetector gestureDetector;

    public static GestureTouchHelper create(View view) {
        return new GestureTouchHelper(view);
    }

    private GestureTouchHelper(View v) {
        view = v;
        // Touch slop in pixels, scaled for the density of the view's context.
        mTouchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
    }

    public void setTouchDelegateListener(TouchListener listener) {
        touchListener = listener;
    }

    public boolean onTouchEvent(MotionEvent ev) {

        if (null != gestureDetector) {
            gestureDetector.onTouchEvent(ev);
        }
        // Masking drops the pointer index bits, so actions from secondary pointers match
        // ACTION_POINTER_DOWN and ACTION_POINTER_UP.
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        if (null != touchListener) {
            touchListener.onTouchDispatched(view, ev);
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = ev.getX();
                mLastMotionY = ev.getY();
                if (null != touchListener) {
                    touchListener.onDown(view, ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (null != touchListener) {
                    touchListener.onMove(view, ev);
                }
                // Once a horizontal drag has locked in, later moves skip the distance test and
                // stay consumed until up or cancel.
                if (disallowIntercept) {
                    return true;
                }
                final float xDiff = Math.abs(ev.getX() - mLastMotionX);
                final float yDiff = Math.abs(ev.getY() - mLastMotionY);
                // This is integer division, so a slop of 24 gives a threshold of 8 pixels. The
                // distance is measured from the ACTION_DOWN position, which moves do not update.
                if (xDiff >= mTouchSlop / 3) {
                    if (xDiff > yDiff) {
                        ViewParent parent = view.getParent();
                        if (null != parent) {
                            parent.requestDisallowInterceptTouchEvent(true);
                            // The lock is set only when a parent exists; without one, the next
                            // move runs the test again.
                            disallowIntercept = true;
                        }
                        return true;
                    } else {
                        //没有被拦截TC寻找其他的父容器被拦截
                        disallowIntercept = false;
                        // A move that is mostly vertical is still reported as consumed, but the
                        // parent is free to intercept it.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastMotionX = ev.getX();
                mLastMotionY = ev.getY();
                disallowIntercept = false;
                if (null != touchListener) {
                    touchListener.onUp(view, ev);
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                if (null != touchListener) {
                    touchListener.onPointerDown(view, ev);
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                if (null != touchListener) {
                    touchListener.onPointerUp(view, ev);
                }

                break;
        }
        // Every action not returned earlier goes on to the panel's children.
        return false;
    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }
}
