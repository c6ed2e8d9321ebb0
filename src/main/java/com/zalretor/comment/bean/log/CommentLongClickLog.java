/*
 * Builds the com_layer_press analytics event from a source and the video's identifiers plus extra.
 * The body is assembled once and returned on each getEventBody call.
 */
package com.zalretor.comment.bean.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentLongClickLog implements LogEvent {

    private JSONObject body = new JSONObject();

    public CommentLongClickLog(String source, VideoData videoData){
        try {
            body.put("vid", videoData.getVid());
            body.put("source", source);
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
        return "com_layer_press";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
