/*
 * Turns each tracked event into one MobclickAgent call on the application context. Both track
 * overloads pass through trackEvent, which builds the value map from the caller's extras plus the
 * label.
 */
package com.zalretor.login.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.zalretor.android.lib.AppManger;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the login pages' events to the analytics service: an event name, an optional label
 * (kept under "label") and optional extra values.
 */
public final class AnalyticsTracker {
    private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

    private AnalyticsTracker() {
    }

    public static AnalyticsTracker getInstance() {
        return INSTANCE;
    }

    public void track(String event) {
        trackEvent(event, null, null);
    }

    public void track(String event, String label) {
        trackEvent(event, label, null);
    }

    public void trackEvent(String event, String label, Map<String, Object> params) {
        Context context = AppManger.getInstance().getApp();
        // Until an application context is available, events are dropped without being reported.
        if (context == null) {
            return;
        }
        // The extras go into a new map, so this method does not change the caller's map.
        Map<String, Object> values = new HashMap<>();
        if (params != null) {
            values.putAll(params);
        }
        // The label is put after the extras, so it wins over an extra that is also keyed "label".
        // For example, extras {label=a} with label "b" send label=b.
        if (label != null) {
            values.put("label", label);
        }
        MobclickAgent.onEventObject(context, event, values);
    }
}
