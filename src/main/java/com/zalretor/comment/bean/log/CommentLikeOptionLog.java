/*
 * Builds a like-toggle analytics event whose event type is chosen by the caller. The body holds
 * the source, the toggle state and the video's identifiers.
 */
package com.zalretor.comment.bean.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentLikeOptionLog implements LogEvent {

    private JSONObject body;
    private String event;

    /**
     * The event argument becomes getEventType's result unchanged, so a null event gives a null
     * type.
     */
    public CommentLikeOptionLog(String source, boolean isLike, String event, VideoData videoData){
        this.event = event;
        body = new JSONObject();
        try {
            body.put("source", source);
            // Stores isLike as a JSON boolean, for example true when the comment was liked.
            body.put("toggle_on", isLike);
            body.put("vid", videoData.getVid());
            body.put("category_id", videoData.getCategoryId());
            body.put("cid", videoData.getCid());
            body.put("impression_id", videoData.getImpressionId());
            body.put("extra", videoData.getExtra());
        } catch (JSONException e) {
            e.printStackTrace();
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
