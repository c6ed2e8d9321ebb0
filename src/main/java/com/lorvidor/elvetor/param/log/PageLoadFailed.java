package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;

/**
 * 页面加载失败
 * Deprecated
 */
@Deprecated
public class PageLoadFailed extends PageLoadEvent {

  /**
   * Instantiates a new Page load failed. source, duration and error
   *
   * @param source   the source
   * @param duration the duration
   * @param error    the error
   */
  public PageLoadFailed(EMConstant.PageLoadSource source, double duration, String error) {
    super(source, duration);
    // Runs after the parent constructor, so error sits beside source and duration; a null error
    // leaves the key out.
    addError(error);
  }

  /**
   * Instantiates a new Page load failed. category_id, source, duration and error
   *
   * @param source     the source
   * @param categoryId the category id
   * @param duration   the duration
   * @param error      the error
   */
  public PageLoadFailed(EMConstant.PageLoadSource source, int categoryId, double duration, String error) {
    super(source, categoryId, duration);
    addError(error);

  }

  /**
   * Add error.
   *
   * @param error the error
   */
  private void addError(String error) {
    // Private, so error is set only at construction; put replaces any earlier error key.
    try {
      body.put("error", error);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public String getEventType() {
    return "page_load_fail";
  }
}
