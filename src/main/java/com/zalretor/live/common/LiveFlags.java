package com.zalretor.live.common;

/** Process-wide flags of the live module. */
public final class LiveFlags {
    /** Set while the anchor's pages (start, push) own the camera stream. */
    public static volatile boolean isPushMode;

    private LiveFlags() {
    }
}
