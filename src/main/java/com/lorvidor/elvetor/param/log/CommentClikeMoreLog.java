/*
 * Copies vid, nid, category_id, cid, impression_id and extra from a VideoData into the body of a
 * "second_layer" event; no source or author is recorded.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class CommentClikeMoreLog implements LogEvent {
    private JSONObject body;

    public CommentClikeMoreLog(VideoData videoData) {
        // The body is built once here and returned as is by getEventBody, so any change a caller
        // makes stays on this instance.
        body = new JSONObject();
        try {
            body.put("vid", videoData.getVid());
            body.put("nid", videoData.getNid());
            body.put("category_id", videoData.getCategoryId());
            body.put("cid", videoData.getCid());
            body.put("impression_id", videoData.getImpressionId());
            // If getExtra returns null, org.json drops the key instead of storing a null.
            body.put("extra", videoData.getExtra());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }

    @Override
    public String getEventType() {
        return "second_layer";
    }
}
