/*
 * Describes a successful push initialization as a push_init_suc event whose body holds the token,
 * its origin and the time in seconds.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class PushInitSuccess implements ILogEvent {

    private JSONObject body;

    public PushInitSuccess(String token, EMConstant.PushInitFrom from) {
        body = new JSONObject();

        try {
            // If a put throws, the exception is ignored and fields added earlier stay in the body.
            body.put("token", token);
            body.put("time", System.currentTimeMillis() / 1000);
            body.put("from",from.toString());
        } catch (JSONException e) {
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
