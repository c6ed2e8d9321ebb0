/*
 * Records an effective video play: every body field comes from VideoPlayEvent, and the only thing
 * this class adds is the effective_play event type.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

/** 视频有效播放 */
public class VideoEffectivePlay extends VideoPlayEvent {


  public VideoEffectivePlay(VideoData video, EMConstant.VideoPlaySource videoPlaySource,
      String style) {
    super(video, videoPlaySource, style);

  }

  @Override
  public String getEventType() {
    return "effective_play";
  }
}
