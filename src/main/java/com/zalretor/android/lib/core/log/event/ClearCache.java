/*
 * Log event typed clear_cache whose empty body is one static JSONObject shared by every instance.
 */
package com.zalretor.android.lib.core.log.event;

import org.json.JSONObject;

public class ClearCache implements ILogEvent {

  private static final JSONObject body = new JSONObject();
  @Override
  public JSONObject getEventBody() {
    return body;
  }

  @Override
  public String getEventType() {
    return "clear_cache";
  }
}
