/*
 * Records a web_load event with the source name, url and duration.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class WebLoadLog implements LogEvent {

  protected JSONObject body;

  public WebLoadLog(EMConstant.WebLoadSource source, String url, double duration) {
    body = new JSONObject();
    // Keys are written in order, so a non-finite duration makes put throw a JSONException that is
    // printed, leaving source and url without duration.
    try {
      body.put("source", source.toString());
      body.put("url", url);
      body.put("duration", duration);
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
    return "web_load";
  }
}
