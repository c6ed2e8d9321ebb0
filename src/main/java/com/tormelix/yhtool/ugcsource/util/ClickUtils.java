package com.tormelix.yhtool.ugcsource.util;

import android.os.SystemClock;

/**
 * Drops taps that follow the previous accepted tap too closely.
 */
public final class ClickUtils {
    private static final long FAST_CLICK_MS = 500;
    private static final long DOUBLE_CLICK_MS = 800;
    private static long lastClick;

    private ClickUtils() {
    }

    /** True when less than half a second passed since the last accepted tap. */
    public static synchronized boolean isFastClick() {
        return tooSoon(FAST_CLICK_MS);
    }

    public static synchronized boolean isFastDoubleClick() {
        return tooSoon(DOUBLE_CLICK_MS);
    }

    private static boolean tooSoon(long window) {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < window) {
            return true;
        }
        lastClick = now;
        return false;
    }
}
