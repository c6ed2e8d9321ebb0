/*
 * Builds a fixed light_feed_on event whose body holds the category id and the source enum's string
 * form.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type Light feed on event. 轻度模式开启的打点，字段为 category_id 和 source
 *
 * <p>被废弃
 */
@Deprecated
public class LightFeedOnEvent implements LogEvent {

  /**
   * The Body.
   */
  protected JSONObject body = new JSONObject();

  public LightFeedOnEvent(EMConstant.LightFeedOnSource source, int categoryId) {
    try {
      body.put("category_id", categoryId);
      // A null source makes toString throw NullPointerException, which is not a JSONException, so
      // it escapes the constructor.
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
    return "light_feed_on";
  }
}
