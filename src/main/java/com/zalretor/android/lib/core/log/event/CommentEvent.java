/*
 * Abstract log-event base that copies ten identifying and ranking fields from a VideoData into the
 * body; each subclass supplies only getEventType.
 */
package com.zalretor.android.lib.core.log.event;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CommentEvent implements ILogEvent {
    /**
     * The field is private, so subclasses cannot add keys except through getEventBody().
     */
    private JSONObject body = new JSONObject();

    /**
     * data must be non-null. A null object value drops its key. If a put throws JSONException, for
     * instance on a non-finite number, the later keys are skipped and the earlier ones remain.
     */
    public CommentEvent(VideoData data) {
        try {
            body.put("vid", data.getVid());
            body.put("nid", data.getNid());
            body.put("category_id", data.getCategoryId());
            body.put("strategy", data.getStrategy());
            body.put("score", data.getScore());
            body.put("ab", data.getAb());
            body.put("author_type", data.getAuthorType());
            body.put("author_id", data.getAuthorId());
            body.put("cid", data.getCid());
            body.put("impression_id", data.getImpressionId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
