// Stand-in for the maker's app statistics SDK (mobstat). Nothing is sent anywhere: it keeps its
// settings and counts the events it is given, per event id, while the process lives.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class StatService {
    private static final String TAG = "StatService";
    private static String appKey;
    private static String channel;
    private static boolean debugOn;
    private static boolean authorized;
    private static boolean started;
    private static final Map<String, Integer> EVENT_COUNTS = new HashMap<>();

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }

    public static void setAppChannel(Context context, String appChannel, boolean saveChannel) {
        channel = appChannel;
    }

    /**
     * Events are counted only while authorized (the user accepted the privacy terms).
     */
    public static void setAuthorizedState(Context context, boolean isAuthorized) {
        authorized = isAuthorized;
    }

    public static void start(Context context) {
        started = true;
    }

    public static synchronized void onEvent(Context context, String eventId, String label, int acc) {
        if (!authorized) {
            return;
        }
        Integer count = EVENT_COUNTS.get(eventId);
        EVENT_COUNTS.put(eventId, (count == null ? 0 : count) + acc);
        if (debugOn) {
            Log.d(TAG, "event " + eventId + " (" + label + ") +" + acc);
        }
    }

    public static synchronized int getEventCount(String eventId) {
        Integer count = EVENT_COUNTS.get(eventId);
        return count == null ? 0 : count;
    }

    public static boolean isStarted() {
        return started;
    }
}
