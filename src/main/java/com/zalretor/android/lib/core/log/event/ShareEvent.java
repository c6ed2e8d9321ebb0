/*
 * Abstract log-event base that copies ten VideoData fields, the share method string under source
 * and getCommentNum() under comm_cnts; subclasses supply only getEventType.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.EMConstant.ShareMethod;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ShareEvent implements ILogEvent {
  private JSONObject body = new JSONObject();

  /**
   * data and method must both be non-null. method.toString() is called after ten puts, so a null
   * method throws at that point and no object results.
   */
  public ShareEvent(VideoData data, ShareMethod method) {
    try {
      body.put("vid", data.getVid());
      body.put("nid", data.getNid());
      body.put("category_id", data.getCategoryId());
      body.put("strategy", data.getStrategy());
      body.put("score", data.getScore());
      body.put("ab", data.getAb());
      body.put("author_type", data.getAuthorType());
      body.put("author_id", data.getAuthorId());
      body.put("cid", data.getCid());
      body.put("impression_id", data.getImpressionId());
      body.put("source", method.toString());
      body.put("comm_cnts", data.getCommentNum());
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public JSONObject getEventBody() {
    return body;
  }
}
