/*
 * Describes a failed push initialization as a push_init_err event whose body holds the error code,
 * its origin and the time in seconds.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class PushInitError implements ILogEvent {

    private JSONObject body;

    public PushInitError(String err, EMConstant.PushInitFrom from) {
        body = new JSONObject();
        try {
            body.put("error_code", err);
            // A JSONException is ignored, so the body keeps whatever fields were added before it.
            body.put("time", System.currentTimeMillis() / 1000);
            body.put("from", from.toString());
        } catch (JSONException e) {
        }
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }

    @Override
    public String getEventType() {
        return "push_init_err";
    }
}
