/*
 * Logs a push_click event carrying the push callback string passed in.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type Push click event.
 * 点击push时是什么状态
 */
@Deprecated
public class PushClickEvent implements LogEvent {

  private JSONObject body = new JSONObject();

  public PushClickEvent(String pushCallback) {
    try {
      // A null callback leaves the body empty, because put with a null value removes the key
      // instead of storing it.
      body.put("push_callback", pushCallback);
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
    return "push_click";
  }
}
