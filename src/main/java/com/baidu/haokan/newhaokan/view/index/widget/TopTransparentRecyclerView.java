/*
 * A RecyclerView that filters its own touch input. It can drop all touches, it drops every move
 * event, and while settling it feeds events straight to its own onTouchEvent instead of
 * dispatching them. Its onTouchEvent consumes everything and, on a finger lift, tells a listener
 * whether the lift fell within the vertical span of the first attached child. The scroll state
 * kept by onScrollStateChanged drives the settling branch, and only the top edge gets a fade.
 */
package com.baidu.haokan.newhaokan.view.index.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class TopTransparentRecyclerView extends RecyclerView {
    public TouchAreaListener touchAreaListener;
    public int scrollState;
    public boolean needIntercept;

    public TopTransparentRecyclerView(Context context) {
        super(context);
    }

    public TopTransparentRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopTransparentRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Returning false without dispatching leaves the gesture unhandled by this view and its
        // children while the flag is set.
        if (needIntercept) {
            return false;
        }
        if (e.getAction() == MotionEvent.ACTION_MOVE) {
            return false;
        }

        //滑动状态强制走本身的onTouch事件
        if (scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
            // Bypassing super skips the children and interception, so a tap during a fling still
            // reaches the inside/outside check in onTouchEvent.
            onTouchEvent(e);
            return true;
        } else {
            return super.dispatchTouchEvent(e);
        }
    }

    public void setNeedIntercept(boolean needIntercept) {
        this.needIntercept = needIntercept;
    }


    @Override
    public void onScrollStateChanged(int state) {
        // Values other than the three listed leave scrollState as it was.
        switch (state) {
            case RecyclerView.SCROLL_STATE_DRAGGING:
                scrollState = RecyclerView.SCROLL_STATE_DRAGGING;
                break;
            case RecyclerView.SCROLL_STATE_IDLE:
                scrollState = RecyclerView.SCROLL_STATE_IDLE;
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                scrollState = RecyclerView.SCROLL_STATE_SETTLING;
                break;
        }
        super.onScrollStateChanged(state);
    }

    /**
     * 设置在 child view的触摸
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getAction();
        if (action == MotionEvent.ACTION_UP) {
            if (getChildAt(0) == null) {
                return true;
            }
            if (touchAreaListener == null) {
                return true;
            }
            // Only y is compared: e.g. with the first child spanning 0 to 600, a lift at y 800
            // calls onTouchOutside; getChildAt(0) is the first attached child, not necessarily the
            // adapter's first item.
            int top = getChildAt(0).getTop();
            int bottom = getChildAt(0).getBottom();
            if (e.getY() >= top && e.getY() <= bottom) { // 点击了 childView
                touchAreaListener.onTouchInside();
            } else { // 点击了 recycleView
                touchAreaListener.onTouchOutside();
            }
        }
        // Returning true for every action keeps this view the target of the whole gesture, and
        // RecyclerView's own touch scrolling is never run from here.
        return true;
    }


    public void setOnItemClickListener(TouchAreaListener touchAreaListener) {
        this.touchAreaListener = touchAreaListener;
    }

    public interface TouchAreaListener {
        public void onTouchInside();

        public void onTouchOutside();
    }

    //去掉底部渐变

    @Override
    public float getBottomFadingEdgeStrength() {
        // A zero strength draws no fade on this edge, and the same holds for the left and right
        // edges below.
        return 0;
    }

    @Override
    public float getLeftFadingEdgeStrength() {
        return 0;
    }

    @Override
    public float getRightFadingEdgeStrength() {
        return 0;
    }

    //设置上渐变

    @Override
    public float getTopFadingEdgeStrength() {
        // A fixed strength whatever the scroll position, so the top fade does not depend on how
        // far the list has scrolled.
        return 15;
    }


}
