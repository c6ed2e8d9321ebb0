/*
 * Passes a source and position to LightFeedEvent and changes only the reported type, to
 * light_barpage_clk.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.EMConstant;

public class LightBarPageClickEvent extends LightFeedEvent {

  public LightBarPageClickEvent(EMConstant.LightFeedSource source, int pos) {
    super(source, pos);
  }

  @Override public String getEventType() {
    return "light_barpage_clk";
  }
}
