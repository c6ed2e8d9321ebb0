/*
 * Wraps a caller-supplied event type and JSON body as a LogEvent, and can add an error field to
 * that same body object.
 */
package com.lorvidor.elvetor.param.log;

import android.text.TextUtils;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONObject;

public class ILogEventWrapper implements LogEvent {

  private String type;
  private JSONObject body;

  public ILogEventWrapper(String type, JSONObject body) {
    this.type = type;
    this.body = body;
  }

  public ILogEventWrapper(String type, JSONObject body, String error) {
    this.type = type;
    this.body = body;
    try {
      // Only a non-empty error is written, and it goes into the caller's own body object. A null
      // body makes put throw, and the catch swallows it.
      if (!TextUtils.isEmpty(error)) {
        body.put("error", error);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public String getEventType() {
    return type;
  }

  @Override
  public JSONObject getEventBody() {
    return body;
  }
}
