/*
 * Abstract base for push log events that stores the message id, vid and cid, a timestamp in
 * seconds and a from string; its package-visible body lets subclasses add keys.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.EMConstant.PushFrom;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PushEvent implements ILogEvent {

  JSONObject body = new JSONObject();

  public PushEvent(String messageId, Long vid, Long cid, PushFrom from) {
    try {
      this.body.put("message_id",messageId);
      // A null messageId, vid or cid removes its key rather than throwing.
      this.body.put("vid",vid);
      this.body.put("cid",cid);
      // Integer division by 1000 turns milliseconds into whole seconds and drops the remainder, so
      // 12,999 ms gives 12.
      this.body.put("time",System.currentTimeMillis()/1000);
      this.body.put("from",from.toString());
    } catch (JSONException e) {
      e.printStackTrace();
    }

  }

  @Override
  public JSONObject getEventBody() {
    return body;
  }
}
