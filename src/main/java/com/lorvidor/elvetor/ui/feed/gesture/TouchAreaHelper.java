/*
 * Forwards tap checks to the shared TapAreaChecker. A double tap is ignored when the event lies in
 * its blocked area, and a single tap is handled only inside its play area.
 */
package com.lorvidor.elvetor.ui.feed.gesture;

import android.view.MotionEvent;

/** The feed's tap areas (TapAreaChecker) for the players outside the home feed. */
public class TouchAreaHelper {
    private static TouchAreaHelper sInstance;

    public static synchronized TouchAreaHelper getInstance() {
        if (sInstance == null) {
            sInstance = new TouchAreaHelper();
        }
        return sInstance;
    }

    public boolean shouldIgnoreDoubleTap(MotionEvent event) {
        return TapAreaChecker.getInstance().isInBlockedArea(event);
    }

    public boolean canHandleSingleTap(MotionEvent event) {
        return TapAreaChecker.getInstance().isInPlayArea(event);
    }
}
