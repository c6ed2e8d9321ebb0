/*
 * Builds the enter-audio analytics event: the constructor copies the caller's source and fields of
 * a VideoData into one JSON object, returned as the body of an enter_audio event.
 */
package com.zalretor.comment.bean.log;

import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.android.lib.core.log.event.ILogEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioEnterLog implements ILogEvent {

    private JSONObject jsonObj = new JSONObject();

    public AudioEnterLog(String source, VideoData audio) {
        try {
            jsonObj.put("vid", audio.getVid());
            jsonObj.put("source", source);
            jsonObj.put("category_id", audio.getCategoryId());
            jsonObj.put("cid", audio.getCid());
            jsonObj.put("impression_id", audio.getImpressionId());
            // Unlike the click event, this body also carries the item's ab value.
            jsonObj.put("ab", audio.getAb());
            jsonObj.put("extra", audio.getExtra());
        } catch (JSONException e) {
        }
    }

    @Override
    public String getEventType() {
        return "enter_audio";
    }

    @Override
    public JSONObject getEventBody() {
        // Returns the same object on every call, not a copy, so a caller's changes show in later
        // reads.
        return jsonObj;
    }
}
