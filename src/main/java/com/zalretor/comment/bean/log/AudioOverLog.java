/*
 * Log event "audio_over", implementing the core library's ILogEvent, built from a VideoData plus a
 * source, a duration and a play count.
 */
package com.zalretor.comment.bean.log;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * audio 播放完成
 */

public class AudioOverLog implements com.zalretor.android.lib.core.log.event.ILogEvent {

  private JSONObject body;

  public AudioOverLog(VideoData data, String constraint, double duration, double play_cnts) {
    this.body = new JSONObject();

    // Keys are written in this order, and a JSONException skips the rest, so a NaN duration leaves
    // play_cnts, ab and extra out.
    try {
      body.put("vid", data.getVid());
      body.put("source", constraint);
      body.put("category_id", data.getCategoryId());
      body.put("cid", data.getCid());
      body.put("impression_id", data.getImpressionId());
      body.put("duration", duration);
      body.put("play_cnts", play_cnts);
      body.put("ab",data.getAb());
      body.put("extra",data.getExtra());
    } catch (JSONException e) {

    }
  }

  @Override
  public String getEventType() {
    return "audio_over";
  }

  @Override
  public JSONObject getEventBody() {
    return body;
  }
}
