/*
 * Builds a login_page log event whose JSON body holds a single key, source, set from the given
 * source's toString() at construction.
 */
package com.zalretor.comment.bean.log;

import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPage implements ILogEvent {

    private JSONObject body = new JSONObject();

    public LoginPage(EMConstant.LoginPageSource source) {
        try {
            body.put("source", source.toString());
        } catch (JSONException ignored) {
        }
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }

    @Override
    public String getEventType() {
        return "login_page";
    }
}
