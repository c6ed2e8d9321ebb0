/*
 * Paging request for the comments of one cid, serialized with Gson; page_size mirrors length, and
 * page_index counts pages from 1.
 */
package com.zalretor.comment.bean;

import com.google.gson.annotations.SerializedName;

public class CommentGetReq {

  @SerializedName(value = "cid")
  private long cid;
  @SerializedName(value = "start_id")
  private Long startId;
  @SerializedName(value = "length")
  private int length;// 分页长度
  private int page_size = 20;
  private int page_index = 1;




  public CommentGetReq(long cid, int length) {
    this.cid = cid;
    this.length = length;
    this.page_size = length;
    // With Gson's default settings this null startId is left out of the JSON, so a request from
    // this constructor carries no start_id.
    this.startId = null;
    this.page_index = 1;
  }

  public CommentGetReq(long cid, int length, long lastid, int index) {
    this.cid = cid;
    this.length = length;
    this.startId = lastid;
    this.page_size = length;
    this.page_index = index;
  }
}
