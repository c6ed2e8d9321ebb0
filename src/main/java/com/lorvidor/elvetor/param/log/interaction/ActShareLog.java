/*
 * Builds an "act_share" interaction event carrying the category id, activity id and BarShareSource
 * name under "source", all in one JSON body.
 */
package com.lorvidor.elvetor.param.log.interaction;

import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;

public class ActShareLog extends InteractionLogBase {

    public ActShareLog(EMConstant.BarShareSource source, int categoryId, long activityId) {
        super(categoryId, activityId);
        try {
            this.body.put("source", source.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public String getLogType() {
        return "act_share";
    }
}
