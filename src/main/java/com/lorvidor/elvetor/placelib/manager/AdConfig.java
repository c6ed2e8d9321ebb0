/*
 * Answers per-position ad settings (delays, wait time, flags, on/off, placement ids, report type
 * and click switches) from one shared instance. Each getter returns 0, false or null whatever
 * position or index it is given, so isOpen is false for every position.
 */
package com.lorvidor.elvetor.placelib.manager;

import com.lorvidor.elvetor.placelib.AdPosition;

public class AdConfig {
    private static AdConfig sInstance;

    /**
     * Synchronized so that threads racing on the first call all receive the same single instance.
     */
    public static synchronized AdConfig getInstance() {
        if (sInstance == null) {
            sInstance = new AdConfig();
        }
        return sInstance;
    }

    public long getFocusDelay(AdPosition arg0) {
        return 0;
    }

    public long getPrepareDelay(AdPosition arg0) {
        return 0;
    }

    public long getPopupDelay(AdPosition arg0) {
        return 0;
    }

    /** Bit flags of a position (bit 2: the avatar area reports clicks); no position sets any yet. */
    public int getFlags(AdPosition position) {
        return 0;
    }

    public boolean isOpen(AdPosition position) {
        return false;
    }

    public long getWaitTime(AdPosition position) {
        return 0;
    }

    public String getPlacementId(AdPosition position, int index) {
        return null;
    }

    public int getReportType(AdPosition position) {
        return 0;
    }

    public int getClickFlags(Object position) {
        return 0;
    }

    public int getClickFlags(AdPosition position) {
        return 0;
    }

    public Object getClickSwitch(Object position) {
        return null;
    }
}
