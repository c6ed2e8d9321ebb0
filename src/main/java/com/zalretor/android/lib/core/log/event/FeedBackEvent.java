/*
 * Log event typed feedback whose body records the given source, as the enum's string form, under
 * the key source.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackEvent implements ILogEvent {

  private JSONObject body = new JSONObject ();

  public FeedBackEvent(EMConstant.FeedBackEventSource source) {
    try {
      // A JSONException is ignored, so the event is still created.
      this.body.put("source", source.toString());
    } catch (JSONException e) {
    }
  }

  @Override
  public JSONObject getEventBody() {
    return body;
  }

  @Override
  public String getEventType() {
    return "feedback";
  }
}
