/*
 * Builds the slide_guide event, whose body holds the source enum's string form. The body is
 * created once here and handed back unchanged by getEventBody.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class SlideGuideShow implements LogEvent{

    private JSONObject body;

    public SlideGuideShow(EMConstant.SlideGuideSource source) {
        body = new JSONObject();
        try {
            // A null source throws NullPointerException from toString, which the JSONException
            // catch does not stop.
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
        return "slide_guide";
    }
}
