package com.zalretor.live.log;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.zalretor.android.lib.AppManger;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the live module's events to the analytics service. An event carries its name and its
 * values in call order ("v0", "v1", ...); LogBuilder reports named values instead.
 */
public final class LiveLogger {
    private LiveLogger() {
    }

    public static void track(String event, Object... values) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < values.length; i++) {
            map.put("v" + i, values[i] == null ? "" : values[i]);
        }
        report(event, map);
    }

    /** An event named after the room it happened in: author, show and room ids. */
    public static void track(long authorId, long showId, long roomId) {
        track("stream_room_show", authorId, showId, roomId);
    }

    public static void report(String event, Map<String, Object> values) {
        Context context = AppManger.getInstance().getApp();
        if (context == null || event == null) {
            return;
        }
        MobclickAgent.onEventObject(context, event, values);
    }

    public static void trackEvent(String event, Object... values) {
        track(event, values);
    }

    public static void trackList(String event, Object... values) {
        track(event, values);
    }

    public static void trackWatch(String event, Object... values) {
        track(event, values);
    }

    public static void log(String event, Object... values) {
        track(event, values);
    }

    public static void logEvent(String event, Object... values) {
        track(event, values);
    }

    public static void logAudioEvent(String event, Object... values) {
        track(event, values);
    }

    public static void logShareEvent(String event, Object... values) {
        track(event, values);
    }

    public static void logFollow(String event, Object... values) {
        track(event, values);
    }

    /** A tap on a user in the room: the user, the anchor and the room. */
    public static void logUserClick(Object... values) {
        track("stream_user_click", values);
    }

    /** How long the viewer stayed, in seconds, and where from. */
    public static void logDuration(long seconds, String source) {
        track("stream_watch_duration", seconds, source);
    }

    public static void reportSwitch(String event, Object... values) {
        track(event, values);
    }
}
