/*
 * Enter event with its own JSON body holding a category id, implementing ILogEvent directly
 * instead of extending UgcEvent.
 */
package com.tormelix.yhtool.ugcsource.other.mainapp.report;

import com.lorvidor.elvetor.util.EMConstant;
import com.tormelix.yhtool.ugcsource.other.mainapp.ILogEvent;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class UgcEnter implements ILogEvent {

    /**
     * Protected, so subclasses can add keys; getEventBody hands out this same mutable object.
     */
    protected JSONObject body = new JSONObject();

    @Override
    public JSONObject getEventBody() {
        return body;
    }

    @Override
    public String getEventType() {
        return "ugc_enter";
    }

    public UgcEnter(EMConstant.UgcEnterEventSource source, int categoryId) {
        try {
            body.put("category_id", categoryId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
