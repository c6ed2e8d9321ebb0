/*
 * Logs a logout event that carries no fields.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONObject;

/**
 * The type Logout event.
 * <p>
 * <p>
 * 用户注销
 */
@Deprecated
public class LogoutEvent implements LogEvent {

  /**
   * Static, so every instance returns one shared empty body, and anything put into it is seen by
   * all instances.
   */
  private final static JSONObject body = new JSONObject();

  @Override
  public JSONObject getEventBody() {
    return body;
  }

  @Override
  public String getEventType() {
    return "logout";
  }

}
