/*
 * Callbacks fed by GestureTouchHelper. onTouchDispatched fires for every event before the callback
 * for its action, and onUp receives both up and cancel.
 */
package com.baidu.haokan.newhaokan.bbq.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触碰事件监听
 */
public interface TouchListener {

    void onDown(View v, MotionEvent ev);

    void onMove(View v, MotionEvent ev);

    void onUp(View v, MotionEvent ev);

    void onPointerDown(View v, MotionEvent ev);

    void onPointerUp(View v, MotionEvent ev);

    void onTouchDispatched(View v, MotionEvent ev);
}
