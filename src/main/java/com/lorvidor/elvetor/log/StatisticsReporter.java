package com.lorvidor.elvetor.log;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports numbered statistics: each report carries its level ("normal"), an id, an action, a
 * source and an extra value, beside its own body, as the event type "stat_" + id.
 */
public class StatisticsReporter {

    private static volatile boolean initialized;

    public static void init() {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void report(String level, String id, String action, String source, String extra,
            JSONObject body) {
        JSONObject event = new JSONObject();
        try {
            event.put("level", level);
            event.put("id", id);
            if (!TextUtils.isEmpty(action)) {
                event.put("action", action);
            }
            if (!TextUtils.isEmpty(source)) {
                event.put("source", source);
            }
            if (!TextUtils.isEmpty(extra)) {
                event.put("extra", extra);
            }
            if (body != null) {
                event.put("body", body);
            }
        } catch (JSONException e) {
            return;
        }
        LogDispatcher.getInstance().dispatch("stat_" + id, event);
    }

    public static JSONObject buildParams(long vid) {
        JSONObject params = new JSONObject();
        try {
            params.put("vid", vid);
        } catch (JSONException e) {
            // not reached: the key is not null
        }
        return params;
    }

    public static Map<String, String> buildIdParams(long vid) {
        Map<String, String> params = new HashMap<>();
        params.put("vid", String.valueOf(vid));
        return params;
    }
}
