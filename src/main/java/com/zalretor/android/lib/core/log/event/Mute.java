/*
 * Log event of type toggle_mute that records cid, vid and impression id from a VideoData, together
 * with the boolean is_mute flag.
 */
package com.zalretor.android.lib.core.log.event;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

public class Mute implements ILogEvent {
    private JSONObject body = new JSONObject();

    /**
     * data must be non-null. is_mute is put last, so a JSONException from an earlier put leaves it
     * out.
     */
    public Mute(VideoData data, boolean mute){
        try {
            body.put("cid", data.getCid());
            body.put("vid", data.getVid());
            body.put("impression_id", data.getImpressionId());
            body.put("is_mute", mute);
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
        return "toggle_mute";
    }
}
