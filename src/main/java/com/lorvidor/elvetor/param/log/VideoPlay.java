/*
 * Logs a video_play event whose body is built entirely by VideoPlayEvent from the video, source
 * and style.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

public final class VideoPlay extends VideoPlayEvent {

  public VideoPlay(VideoData video, EMConstant.VideoPlaySource videoPlaySource, String style) {
    super(video, videoPlaySource, style);

  }

  @Override
  public String getEventType() {
    return "video_play";
  }
}
