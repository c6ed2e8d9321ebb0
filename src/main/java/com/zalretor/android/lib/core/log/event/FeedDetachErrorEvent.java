/*
 * Log event typed feed_detach_error whose body holds the integer index passed to the constructor.
 */
package com.zalretor.android.lib.core.log.event;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedDetachErrorEvent implements ILogEvent {

  private JSONObject body = new JSONObject();

  public FeedDetachErrorEvent(int index) {
    try {
      body.put("index", index);
    } catch (JSONException e) {
      // On a put failure the trace is printed and the event keeps an empty body.
      e.printStackTrace();
    }
  }

  @Override public JSONObject getEventBody() {
    return body;
  }

  @Override public String getEventType() {
    return "feed_detach_error";
  }
}
