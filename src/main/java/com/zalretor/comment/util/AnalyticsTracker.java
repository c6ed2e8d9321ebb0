package com.zalretor.comment.util;

import android.content.Context;

import com.lorvidor.elvetor.log.EventTracker;

import java.util.Map;

/**
 * The statistics logger under the name the login and author screens use.
 */
public class AnalyticsTracker extends EventTracker {

    private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

    public static AnalyticsTracker getInstance() {
        return INSTANCE;
    }

    public void onEvent(Context context, String eventType, String source) {
        log(eventType, source);
    }

    public void onEvent(Context context, String eventType, String source, Map<String, ?> params) {
        log(eventType, source, params);
    }
}
