package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录相关
 * <p>
 * <p>
 * 被废弃
 */
@Deprecated
public abstract class LoginEvent implements LogEvent {

  private JSONObject body = new JSONObject();

  /**
   * Instantiates a new Login event.
   *
   * @param source the source
   */
  public LoginEvent(EMConstant.LoginMethod source) {
    // The login method is stored under source. body is private, so subclasses cannot add keys and
    // only supply the event type.
    try {
      body.put("source", source.toString());
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public JSONObject getEventBody() {
    return body;
  }
}
