/*
 * Records a push_init_suc event whose body holds the push token, the time in seconds and the
 * source enum text, set once by the constructor.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class PushInitSuccess implements LogEvent {

    private JSONObject body = new JSONObject();

    public PushInitSuccess(String token, EMConstant.PushInitFrom from) {
        try {
            body.put("token", token);
			body.put("time", System.currentTimeMillis() / 1000);
			body.put("from", from.toString());
        } catch (JSONException e) {
            // The exception is only printed, so keys put before a failing put stay and the body
            // may be partial.
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }

    @Override
    public String getEventType() {
        return "push_init_suc";
    }
}
