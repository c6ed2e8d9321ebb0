package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type Login success.
 */
@Deprecated
public class LoginSuccess implements LogEvent {

  private JSONObject body = new JSONObject();

  /**
   * Instantiates a new Login success.
   *
   * @param method the method
   * @param from   the from
   */
  public LoginSuccess(EMConstant.LoginMethod method, EMConstant.LoginPageSource from) {
    // source is the login method and from is the page source; both go through toString(), so
    // neither argument may be null.
    try {
      body.put("source", method.toString());
      body.put("from", from.toString());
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
    return "login_success";
  }
}
