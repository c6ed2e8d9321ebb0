/*
 * Records a push_init_err event whose body holds the error code, the time in seconds and the
 * source enum text, all set by the constructor.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class PushInitError implements LogEvent {
    private JSONObject body = new JSONObject();

    public PushInitError(String errorCode, EMConstant.PushInitFrom from) {
        try {
            body.put("error_code", errorCode);
			// Integer division drops the milliseconds, so 12,345 ms becomes 12.
			body.put("time", System.currentTimeMillis() / 1000);
			body.put("from", from.toString());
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
        return "push_init_err";
    }
}
