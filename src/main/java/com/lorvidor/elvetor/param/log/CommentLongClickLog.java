/*
 * Records a "com_layer_press" event with the caller's source tag and the video's vid, nid,
 * category_id, cid, impression_id and extra. Its body has the same keys as CommentCloseLog; only
 * the event type differs.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class CommentLongClickLog implements LogEvent {
    private JSONObject body;

    public CommentLongClickLog(String comFrom, VideoData videoData) {
        // Each instance gets a fresh object, so two presses never share a body.
        body = new JSONObject();
        try {
            body.put("vid", videoData.getVid());
            body.put("nid", videoData.getNid());
            body.put("source", comFrom);
            body.put("category_id", videoData.getCategoryId());
            body.put("cid", videoData.getCid());
            body.put("impression_id", videoData.getImpressionId());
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
        return "com_layer_press";
    }
}
