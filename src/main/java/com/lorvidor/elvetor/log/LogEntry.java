/*
 * Collects an event name and its named values in insertion order, with chainable setters. Each
 * field setter stores its value under a fixed report key through put, so calling a setter twice
 * keeps only the last value. The map is handed out live through getValues.
 */
package com.lorvidor.elvetor.log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The values of one analytics event, set one by one before it is sent: the event's name and its
 * fields (stored under their report keys, such as "comment_id").
 */
public class LogEntry {
    private String event;
    /**
     * LinkedHashMap keeps the order of first insertion; setting a key again replaces its value but
     * keeps its place.
     */
    private final Map<String, Object> values = new LinkedHashMap<>();

    public String getEvent() {
        return event;
    }

    /**
     * Returns the live map, not a copy: changes made by the caller show up in this entry.
     */
    public Map<String, Object> getValues() {
        return values;
    }

    private LogEntry put(String key, Object value) {
        // Nulls are stored as null entries rather than removed, so the key stays present.
        values.put(key, value);
        // Returning this lets calls chain, such as setEvent(x).setPage(y).setAction(z).
        return this;
    }

    public LogEntry setEvent(Object event) {
        // Any object becomes its string form, so Integer 3 gives "3"; null stays null.
        this.event = event == null ? null : String.valueOf(event);
        return this;
    }

    public LogEntry setAb(Object ab) {
        return put("ab", ab);
    }

    public LogEntry setAction(Object action) {
        return put("action", action);
    }

    public LogEntry setChannel(Object channel) {
        return put("channel", channel);
    }

    public LogEntry setCode(Object code) {
        return put("code", code);
    }

    public LogEntry setCommentId(Object commentId) {
        return put("comment_id", commentId);
    }

    public LogEntry setDetail(Object detail) {
        return put("detail", detail);
    }

    public LogEntry setExtra(Object extra) {
        return put("extra", extra);
    }

    public LogEntry setGuidState(Object guidState) {
        return put("guid_state", guidState);
    }

    public LogEntry setModule(Object module) {
        return put("module", module);
    }

    public LogEntry setPage(Object page) {
        return put("page", page);
    }

    public LogEntry setSceneKey(Object sceneKey) {
        return put("scene_key", sceneKey);
    }

    public LogEntry setShareMethod(Object shareMethod) {
        return put("share_method", shareMethod);
    }

    public LogEntry setSource(Object source) {
        return put("source", source);
    }

    public LogEntry setStatus(Object status) {
        return put("status", status);
    }

    public LogEntry setWhat(Object what) {
        return put("what", what);
    }

    public LogEntry setDuration(Object duration) {
        return put("duration", duration);
    }

    /**
     * Stored under "is_alived", the same key the audio and author events use.
     */
    public LogEntry setIsAlived(Object alive) {
        return put("is_alived", alive);
    }

    public LogEntry setPlayRatio(Object ratio) {
        return put("play_ratio", ratio);
    }

    public LogEntry setPosition(Object position) {
        return put("position", position);
    }

    public LogEntry setTotalNum(Object total) {
        return put("total_num", total);
    }

    public LogEntry setType(Object type) {
        return put("type", type);
    }

    public LogEntry setUid(Object uid) {
        // Stores the uid object as given; it is not turned into a string.
        return put("uid", uid);
    }
}
