/*
 * Copies the caller's extra fields first, then writes its own four keys over them, and sends the
 * map to EventLogger as a "cold_start" event.
 */
package com.lorvidor.elvetor.util;

import android.content.Context;

import com.lorvidor.elvetor.log.EventLogger;

import java.util.HashMap;
import java.util.Map;

/** Logs a cold start: its network mode, how long since start, and the link it came from. */
public class ColdStartLogger {
    private static final ColdStartLogger INSTANCE = new ColdStartLogger();

    public static ColdStartLogger getInstance() {
        return INSTANCE;
    }

    public void log(Context context, String networkMode, long startTime, boolean fromSns, String vid, Map<String, Object> extra) {
        // A fresh map each call, so the caller's extra map is never modified.
        Map<String, Object> params = new HashMap<>();
        if (extra != null) {
            params.putAll(extra);
        }
        // Own keys are written after extra, so an extra entry named "network", "duration",
        // "from_sns" or "vid" is overwritten.
        params.put("network", networkMode);
        // Elapsed milliseconds, so startTime must be a System.currentTimeMillis value; a start
        // 1200 ms ago gives 1200.
        params.put("duration", System.currentTimeMillis() - startTime);
        params.put("from_sns", fromSns);
        params.put("vid", vid);
        EventLogger.getInstance().log(context, "cold_start", "", params);
    }
}
