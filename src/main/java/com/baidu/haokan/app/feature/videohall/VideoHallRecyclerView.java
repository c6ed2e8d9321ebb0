/*
 * A RecyclerView that accepts a touch gesture only when it begins on its last laid-out child. On
 * ACTION_DOWN it hit-tests that child's rectangle and returns false on a miss. Under Android's
 * dispatch rules, the rest of that gesture then skips this view's onTouchEvent. Every other
 * action, and any down that lands on the child, goes straight to RecyclerView.
 */
package com.baidu.haokan.app.feature.videohall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 视频直播间RecyclerView
 */

public class VideoHallRecyclerView extends RecyclerView {
    public VideoHallRecyclerView(Context context) {
        super(context);
    }

    public VideoHallRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoHallRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    //按下位置不在最后一个子View内时，不处理该触摸事件
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            float x = ev.getX();
            float y = ev.getY();
            View childView = null;
            if (getChildCount() > 0) {
                // This is the child with the highest index. When there are no children, childView
                // stays null and the down is refused.
                childView = getChildAt(getChildCount() - 1);
            }
            if (isTouchOnChild(childView, x, y)) {
                return super.onTouchEvent(ev);
            }
            return false;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isTouchOnChild(View view, float x, float y) {
        if (view == null) {
            return false;
        }

        android.graphics.Rect frame = new android.graphics.Rect();
        // getHitRect returns the child's bounds, including any translation, in this view's
        // coordinates. These are the same coordinates as the event's x and y, so contains compares
        // like with like.
        view.getHitRect(frame);

        return frame.contains((int) x, (int) y);
    }

}
