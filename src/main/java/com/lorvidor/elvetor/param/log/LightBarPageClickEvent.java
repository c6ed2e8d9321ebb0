package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.EMConstant;

/**
 * 轻度页点击打点，被废弃了
 */
@Deprecated
public class LightBarPageClickEvent extends LightFeedEvent {
  /**
   * Instantiates a new Light bar page click event.
   *
   * @param source     the source
   * @param categoryId the category id
   */
  public LightBarPageClickEvent(EMConstant.LightFeedSource source, int categoryId) {
    super(source, categoryId);
  }

  /**
   * Only the event type differs from LightFeedEvent; the body holds just category_id and source.
   */
  @Override
  public String getEventType() {
    return "light_barpage_clk";
  }
}
