/*
 * Log event "post_audio" holding the source and the VideoData's vid, category, cid, impression id
 * and extra. It has no ab key, unlike the play event. Any JSONException is ignored.
 */
package com.zalretor.comment.bean.log;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布audio 打点
 */

public class AudioPostLog implements ILogEvent {

  private JSONObject body;

  public AudioPostLog(String source, VideoData data) {
    body = new JSONObject();

    try {
      body.put("vid", data.getVid());
      body.put("source", source);
      body.put("category_id", data.getCategoryId());
      body.put("cid", data.getCid());
      body.put("impression_id", data.getImpressionId());
      body.put("extra",data.getExtra());
    } catch (JSONException e) {

    }
  }

  @Override
  public String getEventType() {
    return "post_audio";
  }

  @Override
  public JSONObject getEventBody() {
    return body;
  }
}
