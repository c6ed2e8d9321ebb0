/*
 * Page-load event of type load_more that records only the source, with no category id.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.EMConstant.PageLoadSource;

public class PageLoadMore extends PageLoadEvent {
  public PageLoadMore(PageLoadSource source) {
    super(source);
  }

  @Override
  public String getEventType() {
    return "load_more";
  }
}
