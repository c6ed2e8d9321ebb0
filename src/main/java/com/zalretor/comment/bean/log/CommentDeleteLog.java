/*
 * Builds the com_delet analytics event for a deleted comment, combining the video's ids and extra
 * value with the comment id from the caller. The body is filled once at construction.
 */
package com.zalretor.comment.bean.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentDeleteLog implements LogEvent{

    private JSONObject body = new JSONObject();

    /**
     * The comment id comes from the argument, not from videoData. Unlike the close and report
     * logs, no nid is put.
     */
    public CommentDeleteLog(VideoData videoData, long commentId){
        try {
            body.put("vid", videoData.getVid());
            body.put("category_id", videoData.getCategoryId());
            body.put("cid", videoData.getCid());
            body.put("impression_id", videoData.getImpressionId());
            body.put("comment_id", commentId);
            body.put("extra", videoData.getExtra());
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public String getEventType() {
        return "com_delet";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
