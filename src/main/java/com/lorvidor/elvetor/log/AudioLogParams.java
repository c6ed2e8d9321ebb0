/*
 * Collects the fields of one audio event into a JSON body through typed setters. Each setter goes
 * through put, which drops null or empty strings and removes any earlier value under the key. The
 * event name is kept apart from the body, and toJson hands out a separate copy. Setting a key
 * again replaces its value.
 */
package com.lorvidor.elvetor.log;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields of an audio statistics event (play, pause, share, record). Only the fields that were
 * set go into the body: strings when not empty, numbers when set at least once.
 */
public class AudioLogParams {

    /**
     * The body built so far, keyed by the report names such as "play_status".
     */
    private final JSONObject fields = new JSONObject();
    /**
     * Kept outside the body, so toJson never includes it.
     */
    private String eventName;

    private AudioLogParams put(String key, Object value) {
        // Clearing works by setting an empty value: setSource("feed") and then setSource("")
        // leaves no "source" key at all.
        if (value == null || (value instanceof String && TextUtils.isEmpty((String) value))) {
            fields.remove(key);
            return this;
        }
        try {
            // A failed put throws before storing, so any earlier value under the key stays in
            // place.
            fields.put(key, value);
        } catch (JSONException e) {
            // NaN or infinite durations are left out
        }
        return this;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setAction(String action) {
        put("action", action);
    }

    public void setType(String type) {
        put("type", type);
    }

    public void setSource(String source) {
        put("source", source);
    }

    public void setFrom(String from) {
        put("from", from);
    }

    public void setAb(String ab) {
        put("ab", ab);
    }

    /**
     * setId(String) and setId(long) both write "id"; the last call wins, and its type decides
     * whether the JSON holds a string or a number.
     */
    public void setId(String id) {
        put("id", id);
    }

    public void setCommentId(String commentId) {
        put("comment_id", commentId);
    }

    public void setImpressionId(String impressionId) {
        put("impression_id", impressionId);
    }

    public void setFileMd5(String fileMd5) {
        put("file_md5", fileMd5);
    }

    public void setFileSize(String fileSize) {
        put("file_size", fileSize);
    }

    public void setPlayStatus(String playStatus) {
        put("play_status", playStatus);
    }

    public void setShareChannel(String shareChannel) {
        put("share_channel", shareChannel);
    }

    /**
     * Primitive numbers box to non-null values, so numeric setters always store, even 0.
     */
    public void setVid(long vid) {
        put("vid", vid);
    }

    public void setIndex(int index) {
        put("index", index);
    }

    public void setPosition(int position) {
        put("position", position);
    }

    public void setTotalNum(int totalNum) {
        put("total_num", totalNum);
    }

    public void setIsAlived(int isAlived) {
        put("is_alived", isAlived);
    }

    /**
     * Writes the same "is_alived" key as setIsAlived.
     */
    public void setIsAlive(int isAlive) {
        setIsAlived(isAlive);
    }

    public void setId(long id) {
        put("id", id);
    }

    public void setUid(long uid) {
        put("uid", uid);
    }

    public void setExtra(String extra) {
        put("extra", extra);
    }

    public void setMd5(String md5) {
        put("md5", md5);
    }

    public void setLoginStatus(int loginStatus) {
        put("login_status", loginStatus);
    }

    public void setDuration(double duration) {
        put("duration", duration);
    }

    public void setPlayDuration(double playDuration) {
        put("play_duration", playDuration);
    }

    public void setPlayProgress(double playProgress) {
        put("play_progress", playProgress);
    }

    public void setPlayRatio(double playRatio) {
        put("play_ratio", playRatio);
    }

    /**
     * A copy of the fields set so far.
     */
    public JSONObject toJson() {
        try {
            // The copy is made by writing the body to a string and parsing it back, so later
            // setter calls do not change a returned object, and changes to the returned object do
            // not reach the fields.
            return new JSONObject(fields.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
