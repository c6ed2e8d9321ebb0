/*
 * Both touch callbacks pass each event to track while moving is allowed, so a drag is caught even
 * when it begins on a child. A press that stays within the touch slop falls through to the frame's
 * click handling. A press that goes past it moves the view by translation, and on release
 * moveToEdge animates it to the nearer side.
 */
package com.baidu.haokan.floating.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A view that floats over a page: it can be dragged (when moving is allowed), and when let go it
 * slides to the nearer side edge. A tap goes to the listener's onClick, closing to onRemove.
 */
public class FloatingMagnetView extends FrameLayout {
    private FloatingViewListener mListener;
    private boolean mCanMove = true;
    private float mDownRawX;
    private float mDownRawY;
    private float mStartX;
    private float mStartY;
    private boolean mDragging;
    /**
     * Touch slop in pixels: a press must travel farther than this before it counts as a drag.
     */
    private final int mTouchSlop;

    public FloatingMagnetView(Context context) {
        this(context, null);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The frame is clickable so that its own onTouchEvent turns presses declined by track into
        // clicks.
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(FloatingMagnetView.this);
                }
            }
        });
    }

    public void setMagnetViewListener(FloatingViewListener listener) {
        mListener = listener;
    }

    public FloatingViewListener getMagnetViewListener() {
        return mListener;
    }

    public void setCanMove(boolean canMove) {
        mCanMove = canMove;
    }

    /** Closes the ball: the listener hears of it and the view leaves its parent. */
    public void remove() {
        if (mListener != null) {
            // The listener runs before detaching, while the view still has its parent.
            mListener.onRemove(this);
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once track returns true the parent intercepts, so a child under the finger is cancelled
        // and the rest of the gesture comes here.
        return mCanMove && track(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mCanMove && track(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because translating the view would shift
                // view-local coordinates under the finger.
                mDownRawX = ev.getRawX();
                mDownRawY = ev.getRawY();
                mStartX = getTranslationX();
                mStartY = getTranslationY();
                mDragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - mDownRawX;
                float dy = ev.getRawY() - mDownRawY;
                // With a slop of 8, dx 6 and dy 6 give about 8.49, so the drag starts; dx 5 and dy
                // 5 give about 7.07, so it does not.
                if (!mDragging && Math.hypot(dx, dy) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    setTranslationX(mStartX + dx);
                    setTranslationY(mStartY + dy);
                }
                return mDragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    moveToEdge();
                    // Consuming the release keeps a drag from also ending in a click.
                    return true;
                }
                return false;
            default:
                // Other actions, such as a second pointer, are consumed only while a drag is under
                // way.
                return mDragging;
        }
    }

    /** Slides to the left or right edge of the parent, whichever is nearer. */
    public void moveToEdge() {
        if (!(getParent() instanceof View)) {
            return;
        }
        int parentWidth = ((View) getParent()).getWidth();
        float center = getX() + getWidth() / 2f;
        float targetX = center < parentWidth / 2f ? 0f : parentWidth - getWidth();
        // Translation shifts x by targetX minus the current x. With a parent 1080 wide and a view
        // 200 wide at x 700, the centre 800 is past 540, so targetX is 880 and the view slides 180
        // px right.
        animate().translationXBy(targetX - getX()).setDuration(200).start();
    }
}
