/*
 * A RelativeLayout that sends every touch event through a GestureTouchHelper before normal
 * dispatch. When the helper reports an event as consumed, its children never see it. A listener or
 * GestureDetector set on the panel goes straight to that helper, which the constructor chain
 * creates.
 */
package com.baidu.haokan.newhaokan.bbq.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 添加包裹手势处理的面板
 */
public class BBQGesturePanel extends RelativeLayout {

    public GestureTouchHelper gestureHelper;

    public BBQGesturePanel(Context context) {
        this(context, null);
    }

    public BBQGesturePanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BBQGesturePanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initGestureHelper();
    }

    private void initGestureHelper() {
        gestureHelper = GestureTouchHelper.create(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This runs before super, so the helper sees each event first and can keep it from the
        // children.
        if (gestureHelper.onTouchEvent(ev)) {
            //事件内部消费掉
            return true;
        }

        return super.dispatchTouchEvent(ev);

    }

    public void setTouchDelegateListener(TouchListener listener) {
        gestureHelper.setTouchDelegateListener(listener);
    }

    public void setGestureDetector(GestureDetector detector) {
        gestureHelper.setGestureDetector(detector);
    }
}
