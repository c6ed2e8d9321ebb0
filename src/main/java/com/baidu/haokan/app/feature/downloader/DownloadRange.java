/*
 * Holds one byte span of a download together with how much of it is done. It converts to and from
 * JSON using the keys startpos, endpos and complete.
 */
package com.baidu.haokan.app.feature.downloader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Download range
 */
public class DownloadRange {
    public long startPos;
    /**
     * Inclusive: DownloadThread treats the span as done when startPos + completed equals endPos +
     * 1.
     */
    public long endPos;
    public long completed;//Completed length

    public DownloadRange(long startPos, long endPos) {
        this.startPos = startPos;
        this.endPos = endPos;
    }

    /**
     * Missing keys read as 0.
     */
    public DownloadRange(JSONObject object) {
        this.startPos = object.optLong("startpos");
        this.endPos = object.optLong("endpos");
        this.completed = object.optLong("complete");
    }

    public long getStartPos() {
        return startPos;
    }

    public long getEndPos() {
        return endPos;
    }

    public long getCompleted() {
        return completed;
    }

    public void addCompleted(int len) {
        completed += len;
    }

    public JSONObject toJsonObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("startpos", startPos);
            object.put("endpos", endPos);
            object.put("complete", completed);
            return object;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only if a put fails, so callers can receive null.
        return null;
    }
}
