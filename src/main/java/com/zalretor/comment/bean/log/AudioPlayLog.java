/*
 * Log event "audio_play" with the source and the VideoData's vid, category, cid, impression id, ab
 * and extra. A JSONException is ignored, keeping only the keys written before the failing one.
 */
package com.zalretor.comment.bean.log;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * audio 播放打点
 */

public class AudioPlayLog implements ILogEvent {

  private JSONObject body;

  public AudioPlayLog(String source, VideoData data) {
    body = new JSONObject();

    try {
      body.put("vid", data.getVid());
      body.put("source", source);
      body.put("category_id", data.getCategoryId());
      body.put("cid", data.getCid());
      body.put("impression_id", data.getImpressionId());
      body.put("ab",data.getAb());
      body.put("extra",data.getExtra());
    } catch (JSONException e) {

    }
  }

  @Override
  public String getEventType() {
    return "audio_play";
  }

  @Override
  public JSONObject getEventBody() {
    return body;
  }
}
