/*
 * Records leaving the bar page with its category, source and duration.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class BarHomeQuit implements LogEvent {

    private JSONObject body = new JSONObject();

    /**
     * @param source barpage 来源
     * @param categoryId 左滑栏目id
     * @param duration 持续时间
     */
    public BarHomeQuit(EMConstant.BarHomeQuitSource source, int categoryId, int duration) {
        try {
            body.put("category_id",categoryId);
            // source must not be null; toString would throw NullPointerException, which escapes
            // the JSONException catch.
            body.put("source", source.toString());
            // Stored as an int exactly as given, with no unit conversion.
            body.put("duration", duration);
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
        return "barpage_quit";
    }

}
