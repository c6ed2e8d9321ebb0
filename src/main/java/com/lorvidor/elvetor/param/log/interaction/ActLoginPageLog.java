/*
 * Builds a "login_page" interaction event holding the category id, activity id and LoginPageSource
 * name; a null source throws a NullPointerException that the JSONException catch does not handle.
 */
package com.lorvidor.elvetor.param.log.interaction;

import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;

public class ActLoginPageLog extends InteractionLogBase{

    public ActLoginPageLog(EMConstant.LoginPageSource source, int categoryId, long activityId) {
        super(categoryId, activityId);
        try {
            this.body.put("source", source.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public String getLogType() {
        return "login_page";
    }
}
