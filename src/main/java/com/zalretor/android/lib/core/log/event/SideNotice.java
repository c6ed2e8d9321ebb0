/*
 * Side event of type notice whose body holds only the source string set by SideEvent.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.EMConstant.SideSource;

public class SideNotice extends SideEvent {

  public SideNotice(SideSource source) {
    super(source);
  }

  @Override
  public String getEventType() {
    return "notice";
  }
}
