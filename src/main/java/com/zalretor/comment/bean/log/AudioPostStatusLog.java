/*
 * Log event whose name comes from the caller, with a body describing one VideoData: vid, category,
 * cid, impression id and extra. The two constructors differ only in whether a source key is added.
 * Both ignore a JSONException and keep the keys written before it.
 */
package com.zalretor.comment.bean.log;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioPostStatusLog implements ILogEvent {

    private JSONObject body;
    private String event;

    /**
     * Adds no source key; a null VideoData throws a NullPointerException out of the constructor.
     */
    public AudioPostStatusLog(String event, VideoData data) {
        body = new JSONObject();
        this.event = event;
        try {
            body.put("vid", data.getVid());
            body.put("category_id", data.getCategoryId());
            body.put("cid", data.getCid());
            body.put("impression_id", data.getImpressionId());
            body.put("extra", data.getExtra());
        } catch (JSONException e) {

        }
    }

    public AudioPostStatusLog(String event, String source, VideoData data) {
        body = new JSONObject();
        this.event = event;
        try {
            body.put("vid", data.getVid());
            body.put("source", source);
            body.put("category_id", data.getCategoryId());
            body.put("cid", data.getCid());
            body.put("impression_id", data.getImpressionId());
            body.put("extra", data.getExtra());
        } catch (JSONException e) {

        }
    }

    @Override
    public String getEventType() {
        return event;
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
