/*
 * Same shape as MyDiscussionReq: an int length and a nullable Long startId, serialized under
 * length and start_id.
 */
package com.lorvidor.elvetor.network.news;

import com.google.gson.annotations.SerializedName;

/**
 * 我的作品请求参数.
 */
@Deprecated
public class MyProductionReq {
  @SerializedName("length")
  private int length;
  @SerializedName("start_id")
  private Long startId;

  public MyProductionReq(int l, Long id) {
    this.length = l;
    this.startId = id;
  }
}
