/*
 * Deprecated log event of type com_layer whose body copies the video's id, category, cid,
 * impression id and extra along with the caller's source.
 */
package com.lorvidor.elvetor.param.log;

import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.comment.bean.log.ILogEvent;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class CommentPullLog implements ILogEvent{

    private JSONObject body = new JSONObject();

    public CommentPullLog(String source, VideoData video){
        try {
            // A null video throws NullPointerException here; a JSONException stops at the failing
            // key and keeps the keys already put.
            body.put("vid",video.getVid());
            body.put("source", source);
            body.put("category_id", video.getCategoryId());
            body.put("cid", video.getCid());
            body.put("impression_id",video.getImpressionId());
            body.put("extra",video.getExtra());
        } catch (JSONException ignored) {
        }
    }

    @Override
    public String getEventType() {
        return "com_layer";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
