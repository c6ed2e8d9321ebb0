package com.baidu.haokan.activity.sailor.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Black full-screen layer that holds a page's video while it plays full screen; it keeps the
 * touches from the page underneath.
 */
public class SailorFullScreenHolder extends FrameLayout {

    public SailorFullScreenHolder(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
