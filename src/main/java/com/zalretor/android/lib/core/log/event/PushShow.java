/*
 * Push event with a caller-chosen type that adds push id, category id and buType, stored under
 * source, to the base fields.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.EMConstant.PushFrom;

public class PushShow extends PushEvent {

  String type = "push_show";

  public PushShow(String type,String buType, String push_id, int category_id, String messageId,
      Long vid, Long cid, PushFrom from) {

    super(messageId, vid, cid, from);
    // This catch handles any Exception, but the base constructor's puts and its toString() call
    // run outside it.
    try {
      this.type = type;
      body.put("push_id", push_id);
      body.put("category_id", category_id);
      body.put("source", buType);
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  @Override
  public String getEventType() {
    return type;
  }
}
