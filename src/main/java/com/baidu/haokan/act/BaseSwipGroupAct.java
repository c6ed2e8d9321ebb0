/*
 * Wraps the page's inflated layout in a frame that watches touches for a rightward drag from the
 * left edge. Once the drag passes the touch slop, the frame takes the gesture from its children
 * and follows the finger by translating itself. On release it either calls handleBackPress or
 * animates back to 0. Swiping works only while both the setSwipeEnable flag and canSwipeBack are
 * true, and this is checked on every intercepted event.
 */
package com.baidu.haokan.act;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A group act pushed over the host that the user can swipe away to the right: a drag that starts
 * at the left edge moves the page, and letting go past a third of its width goes back
 * (handleBackPress); otherwise it slides back into place.
 */
public abstract class BaseSwipGroupAct extends GroupAct {
    private boolean mSwipeEnable = true;

    public abstract int getContentResId();

    /** Called once the page's layout is made. */
    public abstract void init();

    public abstract boolean canSwipeBack();

    public abstract void handleBackPress();

    public void setSwipeEnable(boolean enable) {
        mSwipeEnable = enable;
    }

    public boolean isSwipeEnable() {
        return mSwipeEnable && canSwipeBack();
    }

    @Override
    public ViewGroup onCreateGroupView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SwipeFrame frame = new SwipeFrame(inflater.getContext());
        frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        int layout = getContentResId();
        // A layout id of 0 leaves the frame empty.
        if (layout != 0) {
            inflater.inflate(layout, frame, true);
        }
        return frame;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once the layout exists, because createContentView calls onViewCreated only after
        // onCreateView has returned the frame.
        init();
    }

    private class SwipeFrame extends FrameLayout {
        private final int edge;
        private final int slop;
        private float downX;
        private boolean dragging;

        SwipeFrame(Context context) {
            super(context);
            // 24 dp in pixels; at density 3.0 a drag must start within 72 px of the left edge.
            edge = (int) (24 * context.getResources().getDisplayMetrics().density);
            slop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (!isSwipeEnable()) {
                return false;
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Only a rightward move from a touch-down inside the edge counts; once
                    // dragging is true the frame returns true, and the children's gesture is
                    // cancelled.
                    if (downX <= edge && ev.getX() - downX > slop) {
                        dragging = true;
                    }
                    break;
                default:
                    break;
            }
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (!dragging) {
                return super.onTouchEvent(ev);
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // getX is relative to the moved frame, so adding the translation gives the
                    // finger's place in the parent; the step since the last event is added to the
                    // translation, never going below 0.
                    float x = ev.getX() + getTranslationX();
                    setTranslationX(Math.max(0f, x - downX + getTranslationX()));
                    downX = x;
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    // Past a third of the width (over 360 px on a 1080 px frame), the page is put
                    // back to 0 and handled as a back press.
                    if (getTranslationX() > getWidth() / 3f) {
                        setTranslationX(0f);
                        handleBackPress();
                    } else {
                        animate().translationX(0f).setDuration(150).start();
                    }
                    return true;
                default:
                    return true;
            }
        }
    }
}
