/*
 * Request with an int length and a boxed Long startId, written as length and start_id. Callers may
 * pass a null id.
 */
package com.lorvidor.elvetor.network.news;

import com.google.gson.annotations.SerializedName;

/**
 * 我的评论请求参数.
 */
@Deprecated
public class MyDiscussionReq {
  @SerializedName("length")
  private int length;
  @SerializedName("start_id")
  private Long startId;

  public MyDiscussionReq(int l, Long id) {
    this.length = l;
    this.startId = id;
  }
}
