/*
 * Log event of type push_video_err whose body holds a video id string, push id, error code, a
 * timestamp in seconds and the from string.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.EMConstant.PushFrom;

import org.json.JSONException;
import org.json.JSONObject;

public class PushVideoError implements ILogEvent{
    private JSONObject body = new JSONObject();

    /**
     * Here vid is a String, whereas PushEvent takes a Long, so the two bodies can hold vid as
     * different JSON types.
     */
    public PushVideoError(String vid,String error_code,String push_id, PushFrom from) {
        try {
            body.put("vid",vid);
            body.put("push_id", push_id);
            body.put("error_code",error_code);
            body.put("time",System.currentTimeMillis()/1000);
            // from.toString() runs last, so a null from throws NullPointerException after the
            // other keys are put, and no object results.
            body.put("from",from.toString());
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
        return "push_video_err";
    }

}
