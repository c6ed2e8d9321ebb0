/*
 * Keeps one lazily created shared instance, created under the class lock. logEvent ignores its
 * event.
 */
package com.zalretor.login.stat;

public class AnalyticsTracker {
    private static AnalyticsTracker sInstance;

    public static synchronized AnalyticsTracker getInstance() {
        if (sInstance == null) {
            sInstance = new AnalyticsTracker();
        }
        return sInstance;
    }

    public void logEvent(String event) {
    }
}
