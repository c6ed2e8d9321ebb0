/*
 * Page-load event of type page_load_success. The one-argument constructor records only the source,
 * and the two-argument one also adds category_id.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.EMConstant.PageLoadSource;

public class PageLoadSuccess extends PageLoadEvent {
  public PageLoadSuccess(PageLoadSource source) {
    super(source);
  }

  public PageLoadSuccess(PageLoadSource source, int category_id) {
    super(source, category_id);
  }

  @Override
  public String getEventType() {
    return "page_load_success";
  }
}
