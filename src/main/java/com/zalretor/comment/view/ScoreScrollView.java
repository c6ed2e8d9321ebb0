/*
 * A ScrollView that asks its parent to stop intercepting each time it checks whether to intercept
 * a touch, so its ancestors do not take over the gesture; its own interception follows ScrollView.
 */
package com.zalretor.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScoreScrollView extends ScrollView {

    public ScoreScrollView(Context context) {
        this(context, null);
    }

    public ScoreScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScoreScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(ev);
    }
}
