/*
 * Logs a video_pause_clk event with the shared VideoPlayEvent fields; style is passed as null, so
 * the body has no style key.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

public final class VideoPauseClk extends VideoPlayEvent {

  public VideoPauseClk(VideoData video, EMConstant.VideoPlaySource videoPlaySource,
      EMConstant.PlayListSource playListSource) {
    super(video, videoPlaySource, null);
  }

  @Override
  public String getEventType() {
    return "video_pause_clk";
  }
}
