/*
 * Records an exit event with its source, duration and start origin.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class AppExit implements LogEvent {


    /**
     * Protected, so subclasses can add keys to the same body.
     */
    protected JSONObject body = new JSONObject();

    /**
     * @param duration 持续时间
     */
    public AppExit(EMConstant.AppExitSource source, int duration, String startFrom) {
        try {
            // source must not be null: toString would throw NullPointerException, which the
            // JSONException catch does not handle.
            body.put("source", source.toString());
            body.put("duration", duration);
            // JSONObject.put with a null value removes the key, so a null startFrom leaves
            // start_from out.
            body.put("start_from", startFrom);
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }

    @Override
    public String getEventType() {
        return "app_exit";
    }

}
