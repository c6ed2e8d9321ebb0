/*
 * Log event "audio_login_page" whose body holds only the given source; if put fails, the exception
 * is ignored and the body stays empty.
 */
package com.zalretor.comment.bean.log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  登录
 */
public class AudioLoginLog implements ILogEvent {

  private JSONObject body;

  public AudioLoginLog(String source) {
    body = new JSONObject();

    try {
      body.put("source", source);
    } catch (JSONException e) {

    }
  }

  @Override
  public String getEventType() {
    return "audio_login_page";
  }

  @Override
  public JSONObject getEventBody() {
    return body;
  }
}
