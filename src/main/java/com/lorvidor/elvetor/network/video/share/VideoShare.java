/*
 * Carries only a vid, taken from a VideoData or left null by the no-argument constructor.
 */
package com.lorvidor.elvetor.network.video.share;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

@Deprecated
public class VideoShare {
  private Long vid;

  public VideoShare(VideoData video) {
    vid = video.getVid();
  }

  public VideoShare() {
  }
}
