package com.lorvidor.elvetor.ui.feed.gesture;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

/**
 * Where a tap on a feed video falls, by its place on the screen: the top tenth (the tab titles)
 * and the bottom fifth (the author, title and comment bar) are blocked, the rest of the screen is
 * the video's own area, where a tap pauses or plays it.
 */
public class TapAreaChecker {
    private static final float TOP_BLOCKED = 0.1f;
    private static final float BOTTOM_BLOCKED = 0.2f;

    private static TapAreaChecker sInstance;

    public static synchronized TapAreaChecker getInstance() {
        if (sInstance == null) {
            sInstance = new TapAreaChecker();
        }
        return sInstance;
    }

    public boolean isInBlockedArea(MotionEvent event) {
        if (event == null) {
            return true;
        }
        int height = screen().heightPixels;
        float y = event.getRawY();
        return y < height * TOP_BLOCKED || y > height * (1 - BOTTOM_BLOCKED);
    }

    public boolean isInPlayArea(MotionEvent event) {
        if (event == null || isInBlockedArea(event)) {
            return false;
        }
        DisplayMetrics screen = screen();
        return event.getRawX() >= 0 && event.getRawX() <= screen.widthPixels
                && event.getRawY() >= 0 && event.getRawY() <= screen.heightPixels;
    }

    private static DisplayMetrics screen() {
        return Resources.getSystem().getDisplayMetrics();
    }
}
