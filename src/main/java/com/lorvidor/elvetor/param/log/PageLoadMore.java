package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.EMConstant;

/**
 * 页面加载更多
 * Deprecated
 */
@Deprecated
public class PageLoadMore extends PageLoadEvent {

  /**
   * Instantiates a new Page load more.
   *
   * @param from     the from
   * @param duration the duration
   */
  public PageLoadMore(EMConstant.PageLoadSource from, double duration) {
    super(from, duration);
  }

  /**
   * Uses only source and duration; this class has no category_id constructor.
   */
  @Override
  public String getEventType() {
    return "load_more";
  }
}
