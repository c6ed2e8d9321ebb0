/*
 * Page-load log event for the empty-result case; the constructors pass the source and optional
 * position to PageLoadEvent, and only the event type differs.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.EMConstant;

public class PageLoadEmpty extends PageLoadEvent {

  public PageLoadEmpty(EMConstant.PageLoadSource loadSource) {
    super(loadSource);
  }

  public PageLoadEmpty(EMConstant.PageLoadSource loadSource, int position) {
    super(loadSource, position);
  }

  @Override
  public String getEventType() {
    return "page_load_empty";
  }
}
