package com.zalretor.live.config;

/** Settings of the anchor's camera for this run of the app. */
public final class AppConfig2 {
    /** The front camera opens first (the anchor faces it); switching the camera changes it. */
    public static volatile boolean useFrontCamera = true;

    private AppConfig2() {
    }
}
