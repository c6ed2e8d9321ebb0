/*
 * Deprecated log event of type login_page recording which source opened the login page.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.comment.bean.log.ILogEvent;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class LoginPage implements ILogEvent {

    private JSONObject body = new JSONObject();

    public LoginPage(EMConstant.LoginPageSource ls) {
        try {
            // Stores the source as its toString() text; a JSONException is ignored and leaves the
            // body empty.
            body.put("source", ls.toString());
        } catch (JSONException ignored) {
        }
    }

    @Override
    public String getEventType() {
        return "login_page";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
