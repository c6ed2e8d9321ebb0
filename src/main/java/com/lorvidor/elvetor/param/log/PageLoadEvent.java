package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type Page loading event.
 * 页面加载时间的打点
 *
 *
 * Deprecated
 */
@Deprecated
public abstract class PageLoadEvent implements LogEvent {

  /**
   * The Body.
   */
  protected JSONObject body = new JSONObject();


  /**
   * Instantiates a new Page loading event.
   *
   * @param source   the source
   * @param duration the duration
   */
  public PageLoadEvent(EMConstant.PageLoadSource source, double duration) {
    // If duration is NaN or infinite, put throws after source is written, leaving a body with
    // source only.
    try {
      body.put("source", source.toString());
      body.put("duration", duration);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Instantiates a new Page loading event.
   *
   * @param source     the source
   * @param categoryId the category id
   * @param duration   the duration
   */
  public PageLoadEvent(EMConstant.PageLoadSource source, int categoryId, double duration) {
    // Same failure case: a NaN or infinite duration leaves source and category_id but no duration.
    try {
      body.put("source", source.toString());
      body.put("category_id", categoryId);
      body.put("duration", duration);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public JSONObject getEventBody() {
    return body;
  }
}
