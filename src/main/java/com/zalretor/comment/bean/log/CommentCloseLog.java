/*
 * Builds the com_layer_close analytics event from a caller-given source plus the video's ids and
 * extra value. The JSON body is built once in the constructor and returned by getEventBody.
 */
package com.zalretor.comment.bean.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentCloseLog implements LogEvent{

    private JSONObject body = new JSONObject();

    public CommentCloseLog(String source, VideoData videoData){
        try {
            body.put("vid", videoData.getVid());
            body.put("nid", videoData.getNid());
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
        return "com_layer_close";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
