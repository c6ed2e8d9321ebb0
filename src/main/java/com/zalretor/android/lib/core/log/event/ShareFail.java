/*
 * Builds a share-failure log event's JSON once, from the video, the share method and a
 * caller-supplied reason. Unlike ShareClick and ShareSuccess, it fills its own body, adding the
 * method's string as "source", the comment count and the reason.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareFail implements ILogEvent {
    private JSONObject body = new JSONObject();

    public ShareFail(VideoData data, EMConstant.ShareMethod method, String reason) {
        // A JSONException at any put skips the remaining keys, so the event can lack "reason";
        // getEventBody still returns the partial object.
        try {
            body.put("vid", data.getVid());
            body.put("category_id", data.getCategoryId());
            body.put("strategy", data.getStrategy());
            body.put("score", data.getScore());
            body.put("ab", data.getAb());
            body.put("author_type", data.getAuthorType());
            body.put("author_id", data.getAuthorId());
            body.put("cid", data.getCid());
            body.put("impression_id", data.getImpressionId());
            body.put("source", method.toString());
            body.put("comm_cnts", data.getCommentNum());
            body.put("reason", reason);
        } catch (JSONException e) {

        }
    }

    @Override public JSONObject getEventBody() {
        return body;
    }

    @Override public String getEventType() {
        return "share_fail";
    }
}
