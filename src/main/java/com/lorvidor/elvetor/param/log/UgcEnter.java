/*
 * Builds a ugc_enter event whose body carries the integer category id passed to the constructor.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class UgcEnter implements LogEvent {

    /**
     * Protected, so code in this package or in subclasses can write to it directly as well as
     * through getEventBody.
     */
    protected JSONObject body;


    public UgcEnter(EMConstant.UgcEnterEventSource source, int categoryid) {
        this.body = new JSONObject();
        try {
            this.body.put("category_id", categoryid);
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
        return "ugc_enter";
    }
}
