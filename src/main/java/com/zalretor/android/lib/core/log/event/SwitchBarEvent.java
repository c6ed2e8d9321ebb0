/*
 * Log event of type bar_switch whose protected body holds a source string and a category id, and
 * subclasses can add keys to it.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.EMConstant.SwitchBarSource;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchBarEvent implements ILogEvent {
  protected JSONObject body = new JSONObject();


  /**
   * source must be non-null, because its toString() is called before category_id is put.
   */
  public SwitchBarEvent(SwitchBarSource source, int category_id) {
    try {
      body.put("source",source.toString());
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
    return "bar_switch";
  }
}
