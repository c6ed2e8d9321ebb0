package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type Local player event.
 */
public class LocalPlayerEvent implements LogEvent {


  private JSONObject body = new JSONObject();

  /**
   * Instantiates a new Local player event.
   *
   * @param videoFrom the video from
   */
  public LocalPlayerEvent(String videoFrom) {
    // A null videoFrom leaves video_from out, giving an empty body; the event type stays
    // local_player either way.
    try {
      body.put("video_from", videoFrom);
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
    return "local_player";
  }
}
