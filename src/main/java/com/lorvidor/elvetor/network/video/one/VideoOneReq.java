/*
 * Builds the request body for fetching a single video by vid. The four-argument constructor is the
 * one the others chain to, apart from VideoOneReq(Long vid). It reads network_type from AppData
 * through MainApplication's instance rather than from a passed context.
 */
package com.lorvidor.elvetor.network.video.one;

import com.google.gson.annotations.SerializedName;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.bean.DebugConfig;
import com.lorvidor.elvetor.param.AppData;

/**
 * 单个视频请求体
 */
public class VideoOneReq {

  @SerializedName("is_debug")
  private int isDebug = DebugConfig.isEnabled() ? 1 : 0;

  /**
   * 目标视频的 vid
   */
  private Long vid;

  private String network_type;
  private String direction;
  private Long source_type;
  private String vc_id;

  public VideoOneReq() {
  }

  /**
   * Sets only vid; network_type, direction, source_type and vc_id stay null.
   */
  public VideoOneReq(Long vid) {
    this.vid = vid;
  }

  public VideoOneReq(Long vid, String direction, Long source_type, String vc_id) {
    AppData a = AppData.getInstance(MainApplication.getInstance());

    this.vid = vid;
    network_type = a.getNet();
    this.direction = direction;
    this.source_type = source_type;
    this.vc_id = vc_id;
  }

  public void setVc_id(String vc_id) {
    this.vc_id = vc_id;
  }

  /**
   * Chains with source_type and vc_id null, so network_type is still filled.
   */
  public VideoOneReq(Long vid, String direction) {
    this(vid, direction, null);
  }

  public VideoOneReq(Long vid, String direction, Long source_type) {
    this(vid, direction, source_type, null);
  }
}
