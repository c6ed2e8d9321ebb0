/*
 * Log event typed login_fail whose body records the login method under source and the failure
 * reason under reason.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFail implements ILogEvent {
  private JSONObject body = new JSONObject();

  public LoginFail(EMConstant.LoginMethod method, String reason) {
    try {
      body.put("source", method.toString());
      // With a null reason, Android's JSONObject.put removes the key instead of storing null; any
      // JSONException is ignored.
      body.put("reason", reason);
    } catch (JSONException e) {
    }
  }

  @Override public JSONObject getEventBody() {
    return body;
  }

  @Override public String getEventType() {
    return "login_fail";
  }
}
