/*
 * Page-load log event for the failure case; it inherits everything from PageLoadEvent and
 * overrides only the reported event type.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.EMConstant;

public class PageLoadFailed extends PageLoadEvent {

  public PageLoadFailed(EMConstant.PageLoadSource loadSource) {
    super(loadSource);
  }

  public PageLoadFailed(EMConstant.PageLoadSource loadSource, int position) {
    super(loadSource, position);
  }

  @Override
  public String getEventType() {
    return "page_load_fail";
  }
}
