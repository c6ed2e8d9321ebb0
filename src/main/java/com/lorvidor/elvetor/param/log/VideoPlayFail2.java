/*
 * Builds a standalone play_fail2 event that is not based on VideoPlayEvent, so it carries only one
 * error string plus vid and nid, with no common fields.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

public final class VideoPlayFail2 implements LogEvent {

  JSONObject body;

  public VideoPlayFail2(VideoData video, int code, String error) {
    try {
      body = new JSONObject();
      // A null error becomes empty, so code 3 with no error reads "error_code = 3, error=, playUrl
      // = " followed by the url.
      error = error == null ? "" : error;
      body.put("error", "error_code = " + code + ", error=" + error + ", playUrl = " + video
          .getPlayUrl());
      body.put("vid", video.getVid());
      body.put("nid", video.getNid());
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
    return "play_fail2";
  }
}
