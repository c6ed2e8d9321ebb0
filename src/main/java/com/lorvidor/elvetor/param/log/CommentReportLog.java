/*
 * Records a "report_enter" event that names the reported comment, the source tag, and the video's
 * ids and extra.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class CommentReportLog implements LogEvent {
    private JSONObject body;

    public CommentReportLog(String comFrom, VideoData videoData, long reportedId) {
        body = new JSONObject();
        try {
            body.put("vid", videoData.getVid());
            body.put("nid", videoData.getNid());
            body.put("source", comFrom);
            body.put("category_id", videoData.getCategoryId());
            body.put("cid", videoData.getCid());
            body.put("impression_id", videoData.getImpressionId());
            // The reported id goes under "comment_id", the same key CommentDeleteLog uses, so both
            // events carry it under one name.
            body.put("comment_id", reportedId);
            body.put("extra", videoData.getExtra());
        } catch (JSONException e) {
            // A failed put keeps the keys added before it and skips the rest.
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }

    @Override
    public String getEventType() {
        return "report_enter";
    }
}
