package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;

/**
 * 当页面加载的数据源空时的打点
 */
public class PageLoadEmpty extends PageLoadEvent {

  /**
   * Predefined reason strings; addReason itself accepts any string.
   */
  public static final String DATA_ZERO = "data_zero";
  public static final String DATA_NULL = "data_null";

  /**
   * Instantiates a new Page load empty. source, duration and reason
   *
   * @param source   the source
   * @param duration the duration
   * @param reason   the reason
   */
  public PageLoadEmpty(EMConstant.PageLoadSource source, double duration, String reason) {
    super(source, duration);
    // Runs after the parent constructor, so reason sits beside source and duration.
    addReason(reason);
  }

  /**
   * Instantiates a new Page load empty. category_id, source, duration and reason
   *
   * @param source     the source
   * @param categoryId the category id
   * @param duration   the duration
   * @param reason     the reason
   */
  public PageLoadEmpty(EMConstant.PageLoadSource source, int categoryId, double duration, String reason) {
    super(source, categoryId, duration);
    addReason(reason);

  }

  /**
   * Add reason.
   *
   * @param failed the reason
   */
  public void addReason(String failed) {
    // Public and callable again: a second call replaces the earlier reason, and null removes the
    // reason key.
    try {
      body.put("reason", failed);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public String getEventType() {
    return "page_load_empty";
  }
}
