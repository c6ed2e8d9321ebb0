/*
 * Logs an "author_page" event with video ids, a source tag and an author id. The short constructor
 * delegates with the fixed source "com_layer", while the long one lets the caller name the source.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class CommentClickAuthorLog implements LogEvent {
    private JSONObject body;

    public CommentClickAuthorLog(VideoData videoData, long authorId) {
        this("com_layer", videoData, authorId);

    }

    public CommentClickAuthorLog(String comFrom, VideoData videoData, long authorId) {
        body = new JSONObject();
        try {
            body.put("vid", videoData.getVid());
            body.put("source", comFrom);
            body.put("category_id", videoData.getCategoryId());
            body.put("cid", videoData.getCid());
            body.put("impression_id", videoData.getImpressionId());
            // The author id comes from the argument, not from videoData, so it can differ from the
            // video's own author.
            body.put("author_id", authorId);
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
        return "author_page";
    }
}
