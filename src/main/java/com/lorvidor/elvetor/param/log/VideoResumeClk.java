/*
 * Logs a video_resume_clk event with the shared VideoPlayEvent fields; style is passed as null, so
 * the body has no style key.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

public final class VideoResumeClk extends VideoPlayEvent {

  public VideoResumeClk(VideoData video,
      EMConstant.VideoPlaySource videoPlaySource, EMConstant.PlayListSource playListSource) {

    super(video, videoPlaySource, null);
  }

  @Override
  public String getEventType() {
    return "video_resume_clk";
  }
}
