package com.lorvidor.elvetor.util;

import java.util.HashSet;
import java.util.Set;

/**
 * The vids whose show was already reported in this process, so that a video is reported once.
 */
public class ShownVideoRecorder {
    private static ShownVideoRecorder sInstance;

    private final Set<Long> shown = new HashSet<>();

    public static synchronized ShownVideoRecorder getInstance() {
        if (sInstance == null) {
            sInstance = new ShownVideoRecorder();
        }
        return sInstance;
    }

    public synchronized boolean isShown(long vid) {
        return shown.contains(vid);
    }

    public synchronized void markShown(long vid) {
        shown.add(vid);
    }
}
