/*
 * Builds the side_enter log event, whose JSON body holds a single source entry set once from the
 * enum's string form in the constructor.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class SideEnter implements LogEvent {
    private final JSONObject body = new JSONObject();

    /**
     * 构造函数
     * @param source 来源
     */
    public SideEnter(EMConstant.SideSource source) {
        // A null source throws NullPointerException out of the constructor, because only a
        // JSONException from put is caught and printed.
        try {
            body.put("source", source.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject getEventBody() {
        return this.body;
    }

    @Override
    public String getEventType() {
        return "side_enter";
    }
}
