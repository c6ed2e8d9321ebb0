/*
 * Logs a play_fail event: the shared VideoPlayEvent body plus err_code holding the code passed in;
 * if that put throws a JSONException, the exception is printed and the key is skipped.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;

public final class VideoPlayFail extends VideoPlayEvent {

  public VideoPlayFail(VideoData video, int code, EMConstant.VideoPlaySource videoPlaySource,
      String style) {
    super(video, videoPlaySource, style);
    try {
      body.put("err_code", code);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public String getEventType() {
    return "play_fail";
  }
}
