/*
 * Builds the report_enter event for a specific comment. It carries nid, the source and the comment
 * id on top of the video's ids and extra, and shares its event type with CommentReport.
 */
package com.zalretor.comment.bean.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentReportLog implements LogEvent {
    private JSONObject body = new JSONObject();
    /**
     * The commentId argument is written under comment_id, and the other fields come from
     * videoData.
     */
    public CommentReportLog(String source, VideoData videoData, long commentId){
        try {
            body.put("vid", videoData.getVid());
            body.put("nid", videoData.getNid());
            body.put("source", source);
            body.put("category_id", videoData.getCategoryId());
            body.put("cid", videoData.getCid());
            body.put("impression_id", videoData.getImpressionId());
            body.put("comment_id", commentId);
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
