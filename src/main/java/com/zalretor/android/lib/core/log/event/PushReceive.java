/*
 * Push event whose type string comes from the caller; it adds push id, category id and a source
 * string to the base fields.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.EMConstant.PushFrom;

import org.json.JSONException;

public class PushReceive extends PushEvent {

  String type = "push_receive";
  public PushReceive(String type, String messageId, Long vid, Long cid,
      String push_id,int category_id,String source, PushFrom from) {
    // The base constructor runs first and calls from.toString(), so a null from fails before this
    // body runs.
    super(messageId,vid,cid,from);
    try {
      // This assignment runs after the field initializer, so getEventType returns the type
      // argument exactly as given, null included.
      this.type = type;
      body.put("push_id", push_id);
      body.put("category_id",category_id);
      body.put("source", source);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public String getEventType() {
    return type;
  }
}
