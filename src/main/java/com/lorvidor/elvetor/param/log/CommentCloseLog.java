/*
 * Records a "com_layer_close" event with the caller's source tag and the video's vid, nid,
 * category_id, cid, impression_id and extra.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关闭评论页
 */
@Deprecated
public class CommentCloseLog implements LogEvent {
    private JSONObject body;

    public CommentCloseLog(String comFrom, VideoData videoData) {
        body = new JSONObject();
        try {
            body.put("vid", videoData.getVid());
            body.put("nid", videoData.getNid());
            // comFrom is stored unchanged; the other comment layer events here use the same
            // "source" key for their caller tag.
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
        return "com_layer_close";
    }
}
