/*
 * Side event of type moment whose body holds only the source string set by SideEvent.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.EMConstant.SideSource;

public class SideMoment extends SideEvent {

  public SideMoment(SideSource source) {
    super(source);
  }

  @Override
  public String getEventType() {
    return "moment";
  }
}
