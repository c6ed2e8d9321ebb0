package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 轻度页相关的打点，被废弃
 */
@Deprecated
public abstract class LightFeedEvent implements LogEvent {

  /**
   * The Body.
   */
  protected JSONObject body = new JSONObject();

  /**
   * Instantiates a new Light feed event.
   *
   * @param categoryId the category id
   */
  public LightFeedEvent(int categoryId) {
    // This constructor writes only category_id, so bodies built through it carry no source key.
    try {
      body.put("category_id", categoryId);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Instantiates a new Light feed event.
   *
   * @param source     the source
   * @param categoryId the category id
   */
  public LightFeedEvent(EMConstant.LightFeedSource source, int categoryId) {
    // category_id goes in before source. A null source throws NullPointerException, which this
    // JSONException catch does not handle.
    try {
      body.put("category_id", categoryId);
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
