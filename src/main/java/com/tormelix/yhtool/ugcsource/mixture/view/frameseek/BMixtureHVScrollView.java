/*
 * Forwards every touch event the scroll view receives to an optional TouchPauseListener before the
 * inherited scrolling handles it, so the listener sees the event first; whether the event is
 * consumed is still decided by the superclass.
 */
package com.tormelix.yhtool.ugcsource.mixture.view.frameseek;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BMixtureHVScrollView extends MixtureHVScrollView {
    public BMixtureHVScrollView(Context context) {
        super(context);
    }

    public BMixtureHVScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BMixtureHVScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // 触摸时通知的暂停监听器
    private TouchPauseListener touchPauseListener;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (touchPauseListener != null) {
            touchPauseListener.onTouch(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Holds only one listener: a later call replaces the earlier one, and passing null stops
     * notifications.
     */
    public void setOnTouchPauseListener(TouchPauseListener listener) {
        touchPauseListener = listener;
    }

    public void removeOnTouchPauseListener(TouchPauseListener listener) {
        // 空实现，监听器不会被移除
    }

    public interface TouchPauseListener {
        void onTouch(MotionEvent event);
    }

}
