/*
 * Builds a volume analytics event from a video's identifiers, a caller-given source and a volume
 * level. The body is filled once in the constructor, and getEventBody returns that same object on
 * every call.
 */
package com.zalretor.comment.bean.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioVolumeLog implements LogEvent {

    private JSONObject body = new JSONObject();

    public AudioVolumeLog(String source, VideoData video, int volume){
        try {
            body.put("vid", video.getVid());
            body.put("nid", video.getNid());
            body.put("source", source);
            body.put("category_id", video.getCategoryId());
            body.put("cid", video.getCid());
            body.put("impression_id", video.getImpressionId());
            body.put("volume", volume);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getEventType() {
        return "volume";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
