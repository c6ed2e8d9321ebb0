/*
 * Takes MotionEvents, top and bottom values and a RangeListener, and can be reset.
 */
package com.baidu.fc.sdk;

import android.view.MotionEvent;

public interface TouchListener {

    void setTop(int top);
    void setBottom(int bottom);
    void onTouch(MotionEvent event);
    void setRangeListener(RangeListener listener);
    void reset();
    
}
