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

    public void setLaunched(boolean launched) {
        this.launched = launched;
    }

    public void onColdStart() {
    }
}
