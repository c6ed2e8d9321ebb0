/*
 * Builds an "api_request" log event whose JSON body, filled once in the constructor, holds the
 * load source name, the URL and the duration.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequestLog implements LogEvent{

    protected JSONObject body = new JSONObject();

    public ApiRequestLog(EMConstant.WebLoadSource source, String url, double duration) {
        try {
            body.put("source", source.toString());
            body.put("url", url);
            // org.json rejects a NaN or infinite duration with a JSONException, which the empty
            // catch swallows, leaving a body with only source and url.
            body.put("duration", duration);
        } catch (JSONException e) {
        }
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }

    @Override
    public String getEventType() {
        return "api_request";
    }
}
