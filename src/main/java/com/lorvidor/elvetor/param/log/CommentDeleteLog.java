/*
 * Records a "com_delet" event for a removed comment, with the video's ids and extra plus the
 * comment id passed in. Unlike the close and report events, it records no source tag.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class CommentDeleteLog implements LogEvent {
    private JSONObject body;

    public CommentDeleteLog(VideoData videoData, long commentId) {
        body = new JSONObject();
        try {
            body.put("vid", videoData.getVid());
            body.put("nid", videoData.getNid());
            body.put("category_id", videoData.getCategoryId());
            body.put("cid", videoData.getCid());
            body.put("impression_id", videoData.getImpressionId());
            // The comment id comes from the argument, so the same VideoData can back deletes of
            // different comments.
            body.put("comment_id", commentId);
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
        return "com_delet";
    }
}
