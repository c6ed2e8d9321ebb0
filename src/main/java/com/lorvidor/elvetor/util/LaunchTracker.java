package com.lorvidor.elvetor.util;

public class LaunchTracker {
    private static LaunchTracker sInstance;
    private int launchCount;
    private boolean launched;

    public static synchronized LaunchTracker getInstance() {
        if (sInstance == null) {
            sInstance = new LaunchTracker();
        }
        return sInstance;
    }

    public int getLaunchCount() {
        return launchCount;
    }

    /** A launch of this process: counted, so the splash logs only the first as a cold start. */
    public void setLaunched(boolean launched) {
        this.launched = launched;
        if (launched) {
            launchCount++;
        }
    }

    public void onColdStart() {
    }
}
