/*
 * Pairs a video's vid with a watch time, both boxed so either can stay null.
 */
package com.lorvidor.elvetor.network.video.view_complete;

import com.google.gson.annotations.SerializedName;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

/**
 * 视频观看完成请求体
 */
@Deprecated
public class VideoViewCompleteReq {
  @SerializedName("vid")
  private Long vid;

  @SerializedName("watch_time")
  private Integer watchTime;

  public VideoViewCompleteReq() {
  }

  /**
   * Copies only the vid out of the VideoData.
   */
  public VideoViewCompleteReq(VideoData video, Integer watchTime) {
    vid = video.getVid();
    this.watchTime = watchTime;
  }

  public Long getVid() {
    return vid;
  }

  /**
   * Both setters return this so they can be chained.
   */
  public VideoViewCompleteReq setVid(Long vid) {
    this.vid = vid;
    return this;
  }

  public Integer getWatchTime() {
    return watchTime;
  }

  public VideoViewCompleteReq setWatchTime(Integer watchTime) {
    this.watchTime = watchTime;
    return this;
  }
}
