package com.zalretor.live.widget.clear.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * The root of a live room page: it hands every touch to the listener first (the clear-screen
 * swipe), and lets the touch go on to the children unless the listener takes it.
 */
public class RelativeRootView extends RelativeLayout {
    public interface TouchInterceptor {
        boolean onIntercept(MotionEvent event);
    }

    private TouchInterceptor interceptor;

    public RelativeRootView(Context context) {
        super(context);
    }

    public RelativeRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativeRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTouchInterceptor(TouchInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (interceptor != null && interceptor.onIntercept(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (interceptor != null && interceptor.onIntercept(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
