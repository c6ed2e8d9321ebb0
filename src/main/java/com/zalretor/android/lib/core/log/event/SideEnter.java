/*
 * Log event of type side_enter whose body holds only the source string.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.EMConstant.SideSource;

import org.json.JSONException;
import org.json.JSONObject;

public class SideEnter implements ILogEvent {

  /**
   * The reference is final, so the body object itself cannot be swapped, but its contents can
   * still change through getEventBody().
   */
  private final JSONObject body = new JSONObject();

  public SideEnter(SideSource source) {
    try {
      body.put("source", source.toString());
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
    return "side_enter";
  }
}
