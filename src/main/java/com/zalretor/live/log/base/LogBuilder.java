/*
 * The values gather in one HashMap and go unchanged to LiveLogger.report, so the keys are the
 * given names rather than v0, v1 and so on. Most methods are aliases: event and setEvent end in
 * start, the set forms call their short forms, put calls param, and send calls report.
 */
package com.zalretor.live.log.base;

import com.zalretor.live.log.LiveLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds one event with named values (room, show, anchor, source, extra params) and reports it.
 * getInstance() and create() each start a new event.
 */
public final class LogBuilder {
    /**
     * Null until start or one of its aliases is called; LiveLogger.report drops an event whose
     * name is null.
     */
    private String event;
    private final Map<String, Object> values = new HashMap<>();

    private LogBuilder() {
    }

    public static LogBuilder getInstance() {
        return new LogBuilder();
    }

    public static LogBuilder create() {
        return new LogBuilder();
    }

    public LogBuilder start(String event) {
        this.event = event;
        return this;
    }

    public LogBuilder event(String event) {
        return setEvent(event);
    }

    public LogBuilder setEvent(String event) {
        return start(event);
    }

    public LogBuilder source(String source) {
        return param("source", source);
    }

    public LogBuilder roomId(long roomId) {
        return param("room_id", roomId);
    }

    public LogBuilder setRoomId(long roomId) {
        return roomId(roomId);
    }

    public LogBuilder showId(long showId) {
        return param("show_id", showId);
    }

    public LogBuilder setShowId(long showId) {
        return showId(showId);
    }

    public LogBuilder anchorUid(long uid) {
        return param("anchor_uid", uid);
    }

    public LogBuilder setAuthorId(long uid) {
        return anchorUid(uid);
    }

    public LogBuilder setUid(long uid) {
        return param("uid", uid);
    }

    public LogBuilder param(String key, Object value) {
        // A null value is stored as "", and a repeated key keeps the last value.
        values.put(key, value == null ? "" : value);
        return this;
    }

    public LogBuilder put(String key, Object value) {
        return param(key, value);
    }

    public void report() {
        // The map is not cleared, so a second call reports the same event again.
        LiveLogger.report(event, values);
    }

    public void send() {
        report();
    }
}
