package com.zalretor.live.config;

/**
 * Build switches of the live module.
 */
public final class AppConfig3 {
    /** Extra logging of the hall's life; off in this build. */
    public static final boolean DEBUG = false;

    private AppConfig3() {
    }
}
