/*
 * Request bundling seven String fields under snake_case keys plus an int type. Every value is
 * copied from the constructor without any checks.
 */
package com.lorvidor.elvetor.network.report;

import com.google.gson.annotations.SerializedName;

/**
 * 举报请求.
 */
@Deprecated
public class ReportAddReq {
  @SerializedName("vid")
  private String vid;
  @SerializedName("app_version")
  private String appVersion;
  @SerializedName("report_id")
  private String reportId;
  @SerializedName("pcid")
  private String pcid;
  @SerializedName("model")
  private String model;
  @SerializedName("network")
  private String network;
  @SerializedName("report_reason")
  private String reportReason;

  /**
   * type has no SerializedName, but it is not static or transient. Gson therefore writes it under
   * the key type, the same as the annotated fields.
   */
  private int type;

  public ReportAddReq(String vid, String appVersion, String reportId, String pcid, String model,
      String network, String reportReason, int type) {
    this.vid = vid;
    this.appVersion = appVersion;
    this.reportId = reportId;
    this.pcid = pcid;
    this.model = model;
    this.network = network;
    this.reportReason = reportReason;
    this.type = type;
  }
}
