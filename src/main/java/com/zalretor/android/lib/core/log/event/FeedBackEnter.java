/*
 * Log event typed feedback_enter whose body is a fresh, empty JSONObject for each instance.
 */
package com.zalretor.android.lib.core.log.event;

import org.json.JSONObject;

public class FeedBackEnter implements ILogEvent {

  private JSONObject body = new JSONObject ();

  @Override
  public JSONObject getEventBody() {
    return body;
  }

  @Override
  public String getEventType() {
    return "feedback_enter";
  }
}
