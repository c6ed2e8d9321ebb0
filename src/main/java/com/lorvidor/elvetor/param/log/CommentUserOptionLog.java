/*
 * Builds one event log entry for a video by keeping the event name as given and filling a JSON
 * body from the source and five VideoData values; the EventLog getters return both.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.EventLog;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Comment related log.
 * Deprecated
 */
@Deprecated
public class CommentUserOptionLog implements EventLog{
    private String event;
    private JSONObject body;

    public CommentUserOptionLog(String source, String event, VideoData data) {
        this.event = event;
        body = new JSONObject();
        // A JSONException stops filling silently, leaving only the keys put before it; a null data
        // throws NullPointerException, which is not caught.
        try {
            body.put("source", source);
            body.put("vid", data.getVid());
            body.put("category_id", data.getCategoryId());
            body.put("cid", data.getCid());
            body.put("impression_id", data.getImpressionId());
            body.put("extra", data.getExtra());
        } catch (JSONException e) {

        }
    }

    @Override
    public String getEventType() {
        return event;
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
