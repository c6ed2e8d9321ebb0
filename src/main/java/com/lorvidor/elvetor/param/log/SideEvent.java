/*
 * Abstract base for events whose JSON body starts with a source string. Subclasses only supply
 * getEventType, and they may add keys to the protected body after calling this constructor.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public abstract class SideEvent implements LogEvent {

    protected JSONObject body;

    /**
     * 构造函数
     * @param source
     */
    public SideEvent(EMConstant.SideSource source) {
        this.body = new JSONObject();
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
}
