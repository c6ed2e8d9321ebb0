/*
 * Shared base for interaction events: the constructor puts category_id and activity_id into a
 * protected JSON body that subclasses add to after calling super, and getEventType delegates to
 * each subclass's getLogType.
 */
package com.lorvidor.elvetor.param.log.interaction;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class InteractionLogBase implements LogEvent{

    protected JSONObject body = new JSONObject();


    public InteractionLogBase(int categoryId, long activityId) {
        try {
            body.put("category_id", categoryId);
            body.put("activity_id", activityId);
        } catch (JSONException e) {}
    }

    @Override
    public String getEventType() {
        return this.getLogType();
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }

    public abstract String getLogType();
}
