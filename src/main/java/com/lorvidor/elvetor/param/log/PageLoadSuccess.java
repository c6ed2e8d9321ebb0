package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.EMConstant;

/**
 * 页面加载成功
 *
 * Deprecated
 */
@Deprecated
public class PageLoadSuccess extends PageLoadEvent {

  /**
   * Instantiates a new Page load success. only source and duration
   *
   * @param source   the source
   * @param duration the duration
   */
  public PageLoadSuccess(EMConstant.PageLoadSource source, double duration) {
    super(source, duration);
  }

  /**
   * Instantiates a new Page load success. category_id, source and duration
   *
   * @param source     the source
   * @param categoryId the category id
   * @param duration   the duration
   */
  public PageLoadSuccess(EMConstant.PageLoadSource source, int categoryId, double duration) {
    // Body keys are source, category_id and duration; the other constructor omits category_id, and
    // no success-specific key is added.
    super(source, categoryId, duration);

  }

  @Override
  public String getEventType() {
    return "page_load_success";
  }
}
