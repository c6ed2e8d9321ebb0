/*
 * Carries the vid of a viewed video, taken from a VideoData or a Long.
 */
package com.lorvidor.elvetor.network.video.view;

import com.google.gson.annotations.SerializedName;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

/**
 * 视频观看请求体
 */
@Deprecated
public class VideoViewReq {
  @SerializedName("vid")
  public Long vid;

  public VideoViewReq(VideoData video) {
    vid = video.getVid();
  }

  public VideoViewReq(Long vid) {
    this.vid = vid;
  }

  public VideoViewReq() {
  }

  public Long getVid() {
    return vid;
  }

  /**
   * Returns this so calls can be chained.
   */
  public VideoViewReq setVid(Long vid) {
    this.vid = vid;
    return this;
  }
}
