package com.lorvidor.elvetor.ui.feed.gesture;

import android.view.MotionEvent;

public class TapAreaChecker {
    private static TapAreaChecker sInstance;

    public static synchronized TapAreaChecker getInstance() {
        if (sInstance == null) {
            sInstance = new TapAreaChecker();
        }
        return sInstance;
    }

    public boolean isInBlockedArea(MotionEvent arg0) {
        return false;
    }

    public boolean isInPlayArea(MotionEvent arg0) {
        return false;
    }
}
