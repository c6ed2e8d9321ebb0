/*
 * Abstract log-event base whose protected body starts with category_id and, when built with the
 * second constructor, a source string; subclasses give the event type and may add keys.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.EMConstant.LightFeedSource;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LightFeedEvent implements ILogEvent {
  protected JSONObject body = new JSONObject();


  public LightFeedEvent(int category_id){
    try {
      body.put("category_id",category_id);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
  /**
   * source must be non-null because toString() is called on it; only JSONException is caught.
   */
  public LightFeedEvent(LightFeedSource source,int category_id) {
    try {
      body.put("category_id",category_id);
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
