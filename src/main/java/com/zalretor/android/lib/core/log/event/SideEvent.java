/*
 * Abstract base for side events whose body stores only a source string; subclasses name the event
 * type.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.EMConstant.SideSource;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SideEvent implements ILogEvent {
  /**
   * The field is private, so subclasses such as SideMoment can reach it only through
   * getEventBody().
   */
  private JSONObject body = new JSONObject();

  public SideEvent(SideSource source) {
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
}
