/*
 * Builds a parameter map for each ad event and passes it, with the event name and source, to the
 * EventLogger singleton. The overloads differ only in where the fields come from: an AdEventData
 * supplies req_id, mat_id and pck, while the other overloads take the ids directly and add a
 * duration, extra or package.
 */
package com.lorvidor.dfn.sdk.util;

import com.lorvidor.dfn.sdk.bean.AdEventData;
import com.lorvidor.elvetor.log.EventLogger;

import java.util.HashMap;
import java.util.Map;

/** The ad SDK's events (show, click, play, download...), logged through the app's event logger. */
public class EventTracker {

    /**
     * A null data gives an empty map, so the event is still logged with no ad fields. The map is
     * new on each call, so the duration overload can add its key to it.
     */
    private static Map<String, Object> params(AdEventData data) {
        Map<String, Object> params = new HashMap<>();
        if (data != null) {
            params.put("req_id", data.getReqId());
            params.put("mat_id", data.getMatId());
            params.put("pck", data.getPackageName());
        }
        return params;
    }

    public static void trackEvent(String event, String source, AdEventData data) {
        EventLogger.getInstance().log(event, source, params(data));
    }

    public static void track(String event, String source, AdEventData data) {
        trackEvent(event, source, data);
    }

    public static void track(String event, String source, long duration, AdEventData data) {
        Map<String, Object> params = params(data);
        params.put("duration", duration);
        EventLogger.getInstance().log(event, source, params);
    }

    public static void trackEvent(String event, String source, String reqId, long matId, long duration, String extra) {
        Map<String, Object> params = new HashMap<>();
        params.put("req_id", reqId);
        params.put("mat_id", matId);
        params.put("duration", duration);
        params.put("extra", extra);
        EventLogger.getInstance().log(event, source, params);
    }

    public static void track(String event, String source, CharSequence adId, Object creativeId, long duration, String extra) {
        // A null creative id becomes 0, and so does one that does not parse.
        trackEvent(event, source, adId == null ? null : adId.toString(),
                creativeId == null ? 0L : parse(String.valueOf(creativeId)), duration, extra);
    }

    public static void trackEventDetail(String event, String source, Object matId, Object reqId, int duration, Object pkg) {
        Map<String, Object> params = new HashMap<>();
        params.put("mat_id", matId);
        params.put("req_id", reqId);
        params.put("duration", duration);
        params.put("pck", pkg);
        EventLogger.getInstance().log(event, source, params);
    }

    /**
     * Returns 0 for any text Long.parseLong rejects, such as "12a" or a number beyond the long
     * range.
     */
    private static long parse(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
