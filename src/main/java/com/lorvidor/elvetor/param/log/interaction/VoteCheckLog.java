/*
 * Builds a "vote_check" interaction event: the base-class category and activity ids, followed by
 * the VoteCheckSource name under "source".
 */
package com.lorvidor.elvetor.param.log.interaction;

import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;

public class VoteCheckLog extends InteractionLogBase {

    public VoteCheckLog(EMConstant.VoteCheckSource source, int categoryId, long activityId) {
        super(categoryId, activityId);
        try {
            this.body.put("source", source.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getLogType() {
        return "vote_check";
    }
}
