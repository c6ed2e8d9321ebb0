/*
 * Builds a "login_success" interaction event: the base constructor puts the category and activity
 * ids, then the LoginSuccSource name is stored under "source".
 */
package com.lorvidor.elvetor.param.log.interaction;

import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;

public class ActLoginSuccLog extends InteractionLogBase{

    public ActLoginSuccLog(EMConstant.LoginSuccSource source, int categoryId, long activityId) {
        super(categoryId, activityId);
        try {
            this.body.put("source", source.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public String getLogType() {
        return "login_success";
    }
}
