/*
 * Base for push message events. The constructor records message id, vid, cid, extra, source and a
 * click time, and each subclass supplies only the event type.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type Push event. 推送的消息的点击
 *
 * 被废弃
 */
@Deprecated
public abstract class PushEvent implements LogEvent {

  /**
   * Package-private, so classes in this package can add fields after the constructor has run.
   */
  JSONObject body = new JSONObject();

  public PushEvent(String messageId, Long vid, Long cid, String extra, EMConstant.PushFrom from) {
    try {
      body.put("message_id", messageId);
      // vid and cid are boxed Longs, so a null one removes its key instead of storing null.
      body.put("vid", vid);
      body.put("cid", cid);
      // Seconds, truncated from milliseconds; for example, 12345 ms gives 12.
      long time = System.currentTimeMillis() / 1000;
      //点击时间（秒级时间戳）
      body.put("time", time);
      body.put("from", from.toString());
      body.put("extra", extra);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public JSONObject getEventBody() {
    return body;
  }
}
