package com.zalretor.libs.location;

import android.animation.Animator.AnimatorListener;

public class LocationManager {
    private static LocationManager sInstance;

    public static Object city; // GEN

    public static synchronized LocationManager getInstance() {
        if (sInstance == null) {
            sInstance = new LocationManager();
        }
        return sInstance;
    }

    public void start() {
        // GEN
    }

    public void removeCallback(LocationCallback arg0) {
        // GEN
    }

    public LocationManager addCallback(LocationCallback arg0) {
        return null; // GEN
    }

    public void release() {
        // GEN
    }

    public void stop() {
        // GEN
    }

    public LocationManager setListener(LocationCallback arg0) {
        return null; // GEN
    }

    public AnimatorListener addListener(LocationCallback arg0) {
        return null; // GEN
    }

    public void removeListener(LocationCallback arg0) {
        // GEN
    }

    public void startLocation() {
        // GEN
    }
}
