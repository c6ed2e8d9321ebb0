/*
 * Builds an "act_card_back" interaction event: the base constructor first puts the category and
 * activity ids, then the source name is added to the same body.
 */
package com.lorvidor.elvetor.param.log.interaction;

import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;

public class ActCardBackLog extends InteractionLogBase {

    public ActCardBackLog(EMConstant.InteractionSource source, int categoryId, long activityId) {
        super(categoryId, activityId);
        try {
            this.body.put("source", source.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public String getLogType() {
        return "act_card_back";
    }
}
