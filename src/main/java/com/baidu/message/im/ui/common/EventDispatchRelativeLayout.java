package com.baidu.message.im.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.baidu.message.im.adapters.ChatAdapter;

/**
 * A message bubble that sees the touches of its children first: a long press anywhere on it
 * (text, links, images) goes to its subview long-click listener, which opens the message menu.
 */
public class EventDispatchRelativeLayout extends RelativeLayout {
    public ChatAdapter.SubviewLongClickListener subviewLongClickListener;
    public GestureDetector gestureDetector;

    public EventDispatchRelativeLayout(Context context) {
        this(context, null);
    }

    public EventDispatchRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                if (subviewLongClickListener != null) {
                    subviewLongClickListener.onSubviewLongClick();
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public void setSubviewLongClickListener(ChatAdapter.SubviewLongClickListener listener) {
        subviewLongClickListener = listener;
    }

    public ChatAdapter.SubviewLongClickListener getSubViewLongClickListener() {
        return subviewLongClickListener;
    }
}
