/*
 * Logs a "notice" event whose JSON body has one key, "source", set to the string form of the given
 * NoticeSource. A null source throws NullPointerException from toString, which the JSONException
 * catch does not handle.
 */
package com.lorvidor.elvetor.chatgroup.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class Notice implements LogEvent{
    JSONObject body = new JSONObject();

    public Notice(EMConstant.NoticeSource source) {
        try {
            body.put("source",source.toString());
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
        return "notice";
    }
}
