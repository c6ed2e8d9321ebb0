/*
 * Forwards analytics calls to the EventLogger singleton under the log and logEvent names. Each
 * overload passes its arguments through unchanged, except that an Object source is turned into a
 * string. The Context is passed along where EventLogger takes one, and EventLogger ignores it.
 */
package com.lorvidor.elvetor.log;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;

/** The bar screens' name for the event log: each call is sent through EventLogger. */
public class Analytics {
    /**
     * Created on first use and kept for the life of the process.
     */
    private static Analytics sInstance;

    /**
     * Synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized Analytics getInstance() {
        if (sInstance == null) {
            sInstance = new Analytics();
        }
        return sInstance;
    }

    public static Analytics get() {
        return getInstance();
    }

    public void log(Context context, String eventType, String source, Map<String,Object> params) {
        EventLogger.getInstance().log(context, eventType, source, params);
    }

    public void log(Context context, String eventType, String source) {
        EventLogger.getInstance().log(context, eventType, source);
    }

    public void log(String eventType, String source, Map<String,Object> params) {
        EventLogger.getInstance().log(eventType, source, params);
    }

    public void logEvent(Context context, String eventType, String source, Map<String,Object> params) {
        EventLogger.getInstance().log(context, eventType, source, params);
    }

    public void logEvent(Context context, String eventType, String source) {
        EventLogger.getInstance().log(context, eventType, source);
    }

    public void logEvent(String eventType, String source, Map<String,Object> params) {
        EventLogger.getInstance().log(eventType, source, params);
    }

    public void logEvent(Context context, String eventType, Object source, Map<String,Object> params) {
        // A null source stays null, so no "source" key is added; any other object becomes its
        // string form, so Integer 7 gives "7".
        EventLogger.getInstance().log(context, eventType, source == null ? null : String.valueOf(source), params);
    }

    /**
     * Always returns null after logging; the return value carries nothing.
     */
    public Object logEvent(Context context, String eventType, Object source) {
        EventLogger.getInstance().log(context, eventType, source == null ? null : String.valueOf(source));
        return null;
    }

    /**
     * A HashMap argument picks this overload as the most specific match, but it sends exactly as
     * the Map form does.
     */
    public void logEvent(String eventType, String source, HashMap<String,Object> params) {
        EventLogger.getInstance().log(eventType, source, params);
    }
}
