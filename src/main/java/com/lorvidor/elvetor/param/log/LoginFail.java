package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type Login fail.
 */
@Deprecated
public class LoginFail implements LogEvent {

  private JSONObject body = new JSONObject();

  /**
   * Instantiates a new Login fail.
   *
   * @param method the method
   * @param reason the reason
   */
  public LoginFail(EMConstant.LoginMethod method, String reason) {
    // The method goes under source, as in LoginEvent, though this class does not extend it; a null
    // reason leaves the reason key out.
    try {
      body.put("source", method.toString());
      body.put("reason", reason);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public JSONObject getEventBody() {
    return body;
  }

  @Override
  public String getEventType() {
    return "login_fail";
  }
}
