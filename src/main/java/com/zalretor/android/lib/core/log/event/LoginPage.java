/*
 * Log event typed login_page whose body stores the given page source, as its enum string, under
 * source.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPage implements ILogEvent {

  private JSONObject body = new JSONObject();

  public LoginPage(EMConstant.LoginPageSource source){
    try {
      // A JSONException is ignored, and the body stays empty.
      body.put("source", source.toString());
    } catch (JSONException e) {
    }
  }

  @Override public JSONObject getEventBody() {
    return body;
  }

  @Override public String getEventType() {
    return "login_page";
  }
}
