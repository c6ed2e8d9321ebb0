/*
 * Builds an "act_list" interaction event: the category and activity ids come from the base
 * constructor, followed by the InteractionList source name under "source".
 */
package com.lorvidor.elvetor.param.log.interaction;

import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;

public class ActListLog extends InteractionLogBase {

    public ActListLog(EMConstant.InteractionList source, int categoryId, long activityId) {
        super(categoryId, activityId);
        try {
            this.body.put("source", source.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getLogType() {
        return "act_list";
    }
}
