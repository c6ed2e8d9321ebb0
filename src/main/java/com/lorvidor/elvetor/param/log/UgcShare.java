/*
 * Share event whose type string is given at construction and can be replaced later through
 * setEventType. Its body holds the result string under the up key.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class UgcShare implements LogEvent {
    /**
     * Starts empty but is overwritten in the constructor, so getEventType returns the caller's
     * value, null included.
     */
    private String EventType = "";
    private JSONObject body;

    public void setEventType(String eventType) {
        EventType = eventType;
    }

    /**
     * UGC 分享事件
     *
     * @param result
     */
    public UgcShare(String result,String eventType) {
        super();
        this.body = new JSONObject();
        try {
            // The type is assigned inside the try before the put, so it is kept even if the put
            // fails.
            this.EventType = eventType;
            this.body.put("up", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getEventType() {
        return EventType;
    }

    @Override
    public JSONObject getEventBody() {
        return this.body;
    }
}
