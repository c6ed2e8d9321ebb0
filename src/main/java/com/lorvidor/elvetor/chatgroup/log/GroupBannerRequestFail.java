/*
 * Wraps a failed group banner request as a log event whose body, built once in the constructor,
 * holds the error text; a null error leaves the key out, as org.json put removes a mapping on
 * null.
 */
package com.lorvidor.elvetor.chatgroup.log;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupBannerRequestFail implements LogEvent {
    private JSONObject body;

    public GroupBannerRequestFail(String error) {
        body = new JSONObject();
        try {
            body.put("error", error);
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
        return "group_banner_request_fail";
    }
}
