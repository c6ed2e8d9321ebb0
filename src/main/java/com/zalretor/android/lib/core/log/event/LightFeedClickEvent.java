/*
 * Passes a source and position to LightFeedEvent and reports the type light_feed_clk.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.EMConstant;

public class LightFeedClickEvent extends LightFeedEvent {

  public LightFeedClickEvent(EMConstant.LightFeedSource source, int pos) {
    super(source, pos);
  }

  @Override public String getEventType() {
    return "light_feed_clk";
  }
}
