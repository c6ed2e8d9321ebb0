/*
 * Builds the wechat_share body from a video's ids, ranking, author and extra fields; unlike
 * VideoPlayEvent, it writes no nid, vc, source or comment count and does not call
 * CommonLogUtil.addCommon.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class WeChatShareClick implements LogEvent {

  private JSONObject body;

  public WeChatShareClick(VideoData video) {
    // The body is created before the try, so getEventBody returns a non-null object even if a put
    // fails partway.
    body = new JSONObject();
    try {
      body.put("vid", video.getVid());
      body.put("category_id", video.getCategoryId());
      body.put("strategy", video.getStrategy());
      body.put("score", video.getScore());
      body.put("ab", video.getAb());
      body.put("author_type", video.getAuthorType());
      body.put("author_id", video.getAuthorId());
      body.put("cid", video.getCid());
      body.put("impression_id", video.getImpressionId());
      body.put("extra", video.getExtra());
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public JSONObject getEventBody() {
    return body;
  }

  @Override
  public String getEventType() {
    return "wechat_share";
  }
}
