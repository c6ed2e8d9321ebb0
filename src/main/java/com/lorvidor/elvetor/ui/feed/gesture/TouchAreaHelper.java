package com.lorvidor.elvetor.ui.feed.gesture;

import android.view.MotionEvent;

public class TouchAreaHelper {
    private static TouchAreaHelper sInstance;

    public static synchronized TouchAreaHelper getInstance() {
        if (sInstance == null) {
            sInstance = new TouchAreaHelper();
        }
        return sInstance;
    }

    public boolean shouldIgnoreDoubleTap(MotionEvent arg0) {
        return false;
    }

    public boolean canHandleSingleTap(MotionEvent arg0) {
        return false;
    }
}
