/*
 * Builds an "act_card" interaction event whose body holds the category and activity ids from the
 * base class plus the interaction source name.
 */
package com.lorvidor.elvetor.param.log.interaction;

import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;

public class ActCardLog extends InteractionLogBase {

    public ActCardLog(EMConstant.InteractionSource source, int categoryId, long activityId) {
        super(categoryId, activityId);
        try {
            this.body.put("source", source.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getLogType() {
        return "act_card";
    }
}
