/*
 * Log event "audio_next" carrying an empty JSON body that is created once and returned on every
 * call.
 */
package com.zalretor.comment.bean.log;

import org.json.JSONObject;

/**
 * 切换下一条audio
 */

public class AudioNextLog implements ILogEvent {

  private JSONObject body;
  public AudioNextLog() {
    body = new JSONObject();
  }

  @Override
  public String getEventType() {
    return "audio_next";
  }

  @Override
  public JSONObject getEventBody() {
    return body;
  }
}
