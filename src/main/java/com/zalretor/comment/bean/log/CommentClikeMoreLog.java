/*
 * Builds the second_layer analytics event from a video's identifiers and its extra value. The body
 * is filled once at construction and then returned unchanged.
 */
package com.zalretor.comment.bean.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentClikeMoreLog implements LogEvent{

    private JSONObject body = new JSONObject();

    /**
     * Takes no source, unlike the other comment logs. A null videoData throws
     * NullPointerException, which the JSONException catch does not handle.
     */
    public CommentClikeMoreLog(VideoData videoData){
        try {
            body.put("vid", videoData.getVid());
            body.put("nid", videoData.getNid());
            body.put("category_id", videoData.getCategoryId());
            body.put("cid", videoData.getCid());
            body.put("impression_id", videoData.getImpressionId());
            body.put("extra", videoData.getExtra());
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public String getEventType() {
        return "second_layer";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
