/*
 * Abstract log-event base whose protected body holds a source string and, with the two-argument
 * constructor, a category id; subclasses pick the event type.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.EMConstant.PageLoadSource;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PageLoadEvent implements ILogEvent {
  protected JSONObject body = new JSONObject();


  /**
   * Both constructors call source.toString(), so source must be non-null; the resulting
   * NullPointerException is not caught.
   */
  public PageLoadEvent(PageLoadSource source){
    try {
      body.put("source", source.toString());
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public PageLoadEvent(PageLoadSource source,int category_id){
    try {

      body.put("source", source.toString());
      body.put("category_id", category_id);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public JSONObject getEventBody() {
    return body;
  }
}
