/*
 * Builds the video_over event. After VideoPlayEvent fills the shared fields, it works out total
 * watched time and play count from the loop count and end point, then adds them with comment,
 * pause and next-move data.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.StringCheckUtil;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;

public class VideoOver extends VideoPlayEvent {

  public VideoOver(VideoData video, EMConstant.VideoPlaySource videoPlaySource, String style,
      double playEndPoint, int playPercent, int commShow, long startTime, long endTime,
      int selType, long showRecharge, long pauseTime, String nextMove, boolean playEnd, long vid) {
    super(video, videoPlaySource, style);
    double duration = 0;
    double playCount = 0;
    // When playback finished, playPercent+1 full lengths were watched: length 10 and playPercent 2
    // give duration 30 and play count 3.
    if (playEnd) {
      duration = video.getDuration() * (playPercent + 1);
      playCount = 0 + (playPercent + 1);
    } else {
      // Otherwise the partial end point is added: 2*10+4 gives 24, and play count rounds 2.4 to
      // two decimals; a zero length leaves play count at 0.
      duration = playPercent * video.getDuration() + playEndPoint;
      if (video.getDuration() != 0) {
        playCount = (double)Math.round(duration / video.getDuration() * 100) / 100;
      }
    }
    try {
      body.put("play_end_point", playEndPoint);
      body.put("video_duration", video.getDuration());
      body.put("comm_cnts", video.getCommentNum());
      body.put("comm_show", commShow);
      body.put("play_cnts", playCount);
      body.put("duration", duration);
      body.put("pause_duration", (double) pauseTime / 1000);
      body.put("next_move", StringCheckUtil.checkString(nextMove));
      if (vid != 0) body.put("first_vid", vid);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public String getEventType() {
    return "video_over";
  }
}
