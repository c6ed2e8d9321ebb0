/*
 * Builds a feed_lottie_crash event from an index and a source string.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deprecated
 */
@Deprecated
public class LottieCrashLog implements LogEvent {

  private JSONObject body = new JSONObject();

  public LottieCrashLog(int index, String source) {
    try {
      // Both values go into a nested object, so the body has a single key, extra, holding index
      // and source.
      JSONObject extra = new JSONObject();
      extra.put("index", index);
      extra.put("source", source);
      body.put("extra", extra);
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
    return "feed_lottie_crash";
  }
}
