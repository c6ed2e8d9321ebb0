/*
 * Builds a report_enter analytics event from a source and the video's ids plus extra. It has no
 * nid and no comment id.
 */
package com.zalretor.comment.bean.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentReport implements LogEvent{
    private JSONObject body = new JSONObject();
    /**
     * The arguments come in the order videoData then source, the reverse of most other logs here.
     */
    public CommentReport(VideoData videoData, String source){
        try {
            body.put("source", source);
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
        return "report_enter";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
