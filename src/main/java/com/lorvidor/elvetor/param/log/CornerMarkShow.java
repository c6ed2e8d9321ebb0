/*
 * Logs a "corner_mark_show" event that carries one source, taken from the enum's string form.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class CornerMarkShow implements LogEvent {

    private JSONObject body;

    public CornerMarkShow(EMConstant.LeftCornerMarkShowSource source) {
        body = new JSONObject();

        try {
            // A null source throws NullPointerException from toString, and the JSONException catch
            // does not stop it.
            body.put("source", source.toString());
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
        return "corner_mark_show";
    }

}
