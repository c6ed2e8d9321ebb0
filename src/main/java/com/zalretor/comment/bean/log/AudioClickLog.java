/*
 * Builds the audio click analytics event: the constructor copies the caller's source and
 * identifying fields of a VideoData into one JSON object, which is returned as the body of an
 * audio_clk event.
 */
package com.zalretor.comment.bean.log;

import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.android.lib.core.log.event.ILogEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioClickLog implements ILogEvent {

    private JSONObject jsonObj = new JSONObject();

    public AudioClickLog(String source, VideoData audio) {
        // If a put throws JSONException, the keys already added stay and the remaining ones are
        // left out.
        try {
            jsonObj.put("vid", audio.getVid());
            jsonObj.put("source", source);
            jsonObj.put("category_id", audio.getCategoryId());
            jsonObj.put("cid", audio.getCid());
            jsonObj.put("impression_id", audio.getImpressionId());
            jsonObj.put("extra", audio.getExtra());
        } catch (JSONException e) {
        }
    }

    @Override
    public String getEventType() {
        return "audio_clk";
    }

    @Override
    public JSONObject getEventBody() {
        return jsonObj;
    }
}
