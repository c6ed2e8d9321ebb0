/*
 * Log event of type bar_select whose body holds a source string, duration and category id; the
 * body is protected, so a subclass can add keys.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.EMConstant.SelectBarSource;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectBarEvent implements ILogEvent {
  protected JSONObject body = new JSONObject();


  /**
   * Keys are put in the order source, duration, category_id, so a null source throws before any of
   * them is stored.
   */
  public SelectBarEvent(SelectBarSource source,int category_id, int duration) {
    try {
      body.put("source",source.toString());
      body.put("duration",duration);
      body.put("category_id",category_id);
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
    return "bar_select";
  }
}
