/*
 * Builds a deprecated log event of type report_enter whose JSON body is filled once, in the
 * constructor, from a VideoData's identifiers; getEventBody then returns that same mutable object
 * on every call.
 */
package com.lorvidor.elvetor.param.log;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class CommentReport implements ILogEvent {

    private JSONObject body = new JSONObject();

    public CommentReport(VideoData data, String commentId) {
        // A JSONException leaves the body holding only the fields put before it.
        try {
            body.put("source", data.getVid());
            body.put("vid", data.getVid());
            body.put("category_id", data.getCategoryId());
            body.put("cid", data.getCid());
            body.put("impression_id", data.getImpressionId());
        } catch (JSONException e) {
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
