/*
 * Log event whose type is supplied by the caller and whose body always has source "audio"; the
 * VideoData form also adds its ab value.
 */
package com.zalretor.comment.bean.log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioLikeLog implements ILogEvent {

    private JSONObject body;
    private String event;

    public AudioLikeLog(String eventType, VideoData data) {
        body = new JSONObject();
        this.event = eventType;
        try {
            body.put("source", "audio");
            // data is dereferenced without a check, so a null VideoData throws a
            // NullPointerException, which the JSONException handler does not catch.
            body.put("ab",data.getAb());
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Same event and source, with no ab key.
     */
    public AudioLikeLog(String eventType) {
        body = new JSONObject();
        this.event = eventType;
        try {
            body.put("source", "audio");
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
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
