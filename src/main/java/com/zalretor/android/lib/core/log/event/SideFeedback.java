/*
 * Log event of type feedback whose body starts as an empty JSON object and gets no keys from this
 * class.
 */
package com.zalretor.android.lib.core.log.event;

import org.json.JSONObject;

public class SideFeedback implements ILogEvent {

  private final JSONObject body = new JSONObject();


  @Override
  public JSONObject getEventBody() {
    return body;
  }

  @Override
  public String getEventType() {
    return "feedback";
  }
}
