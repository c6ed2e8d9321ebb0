/*
 * Abstract log-event base that stores the login method's string under source; subclasses supply
 * getEventType.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.EMConstant.LoginMethod;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LoginEvent implements ILogEvent {
    private JSONObject body = new JSONObject();

    /**
     * A null method throws NullPointerException from toString(), and the JSONException catch does
     * not handle it.
     */
    public LoginEvent(LoginMethod method) {
        try {
            body.put("source", method.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }

}
