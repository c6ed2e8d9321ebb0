/*
 * Lets a listener decide, per touch event, whether this layout takes the gesture from its
 * children. dispatchTouchEvent asks the listener first and stores the answer in intercepted.
 * onInterceptTouchEvent, which the base dispatch calls, returns that flag and clears it.
 */
package com.baidu.haokan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class InterceptTouchFrameLayout extends FrameLayout{

    public boolean intercepted = false;
    public TouchInterceptListener interceptListener;

    public InterceptTouchFrameLayout(Context context) {
        super(context);
        init();
    }

    public InterceptTouchFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InterceptTouchFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    private void init() {
    }

    /**
     * @see ViewGroup
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Masking strips pointer-index bits so that ACTION_UP and ACTION_CANCEL compare correctly.
        int maskedAction = ev.getAction() & MotionEvent.ACTION_MASK;
        if (interceptListener != null) {
            intercepted = interceptListener.interceptTouch(ev);
        }
        boolean rs = false;
        // An IndexOutOfBoundsException from dispatch is swallowed, and the event is then reported
        // as not consumed.
        try {
            rs = super.dispatchTouchEvent(ev);
        } catch (IndexOutOfBoundsException ignore) {
        }
        // Clearing at gesture end keeps a flag that onInterceptTouchEvent never read from
        // intercepting the next gesture.
        if (maskedAction == MotionEvent.ACTION_UP
                || maskedAction == MotionEvent.ACTION_CANCEL) {
            intercepted = false;
        }
        return rs;
    }

    /**
     * @see ViewGroup
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // The flag is one-shot: a true from the listener intercepts once and is then reset, and
        // the base class decides when it is false.
        boolean intercept = intercepted || super.onInterceptTouchEvent(ev);
        if (intercepted) {
            intercepted = false;
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return super.onTouchEvent(event);
    }

    public void setInterceptTouchListener(TouchInterceptListener listener) {
        this.interceptListener = listener;
    }



    public TouchInterceptListener getOnInterceptDispatchTouchListener() {
        return this.interceptListener;
    }
}
