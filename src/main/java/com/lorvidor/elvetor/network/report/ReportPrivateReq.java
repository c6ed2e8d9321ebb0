/*
 * Request with one public field, t_uid, serialized under the same key and set once by the
 * constructor.
 */
package com.lorvidor.elvetor.network.report;

import com.google.gson.annotations.SerializedName;

/**
 * 举报私信.
 */
@Deprecated
public class ReportPrivateReq {

  @SerializedName("t_uid") public long t_uid;

  public ReportPrivateReq(long t_uid) {
    this.t_uid = t_uid;
  }
}
