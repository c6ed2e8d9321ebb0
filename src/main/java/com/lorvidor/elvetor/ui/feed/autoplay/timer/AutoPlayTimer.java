/*
 * Lazily creates one shared instance whose updateRemainTime accepts a remaining and a total time
 * but keeps neither.
 */
package com.lorvidor.elvetor.ui.feed.autoplay.timer;

public class AutoPlayTimer {
    private static AutoPlayTimer sInstance;

    public static synchronized AutoPlayTimer getInstance() {
        if (sInstance == null) {
            sInstance = new AutoPlayTimer();
        }
        return sInstance;
    }

    public void updateRemainTime(Object remainTime, Object totalTime) {
    }
}
