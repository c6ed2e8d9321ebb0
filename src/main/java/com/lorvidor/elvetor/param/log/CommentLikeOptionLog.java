/*
 * Logs a like toggle on a comment, with a source tag, the toggle state and video ids, under an
 * event type the caller chooses.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class CommentLikeOptionLog implements LogEvent {

    private JSONObject body;
    /**
     * getEventType returns this unchanged, so a null here gives an event with no type.
     */
    private String event;

    public CommentLikeOptionLog(String comFrom, boolean like, String event, VideoData videoData) {
        // The type is fixed when the object is built and has no setter.
        this.event = event;
        body = new JSONObject();
        try {
            body.put("source", comFrom);
            // The flag is stored exactly as passed.
            body.put("toggle_on", like);
            body.put("vid", videoData.getVid());
            body.put("nid", videoData.getNid());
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
