/*
 * Builds a video_discard_recovery event whose body holds the given JSON array of video ids under
 * vids. The body is returned unchanged on each call.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoDiscardRecoveryLog implements LogEvent {
    private JSONObject body;


    public VideoDiscardRecoveryLog(JSONArray vids) {
        body = new JSONObject();
        try {
            // org.json leaves vids out of the body when the array is null.
            body.put("vids", vids);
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
        return "video_discard_recovery";
    }
}
