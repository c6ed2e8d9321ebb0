/*
 * Builds a com_layer_switch log event. Its JSON body is filled once in the constructor with the
 * video id, the given source, the category id and the cid, and it is returned unchanged on every
 * call.
 */
package com.zalretor.comment.bean.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The floating comments switch was turned on ("float_open") or off, on a video's comment layer.
 */
public class CommentSwitchLog implements LogEvent {

    private JSONObject body = new JSONObject();

    public CommentSwitchLog(String source, VideoData videoData) {
        try {
            // Precondition: videoData must be non-null, because its getters are called without a
            // null check.
            body.put("vid", videoData.getVid());
            body.put("source", source);
            body.put("category_id", videoData.getCategoryId());
            body.put("cid", videoData.getCid());
        } catch (JSONException e) {
            // On failure the body keeps only the fields put before the exception, and the event is
            // still created.
            e.printStackTrace();
        }
    }

    @Override
    public String getEventType() {
        return "com_layer_switch";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
