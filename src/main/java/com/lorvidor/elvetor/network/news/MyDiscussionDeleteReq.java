/*
 * Request listing comment ids under the key comments.
 */
package com.lorvidor.elvetor.network.news;

import com.google.gson.annotations.SerializedName;

/**
 * 删除评论请求.
 */
@Deprecated
public class MyDiscussionDeleteReq {
  @SerializedName("comments")
  private Long[] commentIds;

  public MyDiscussionDeleteReq(Long[] ids) {
    if (ids != null) {
      // The array is cloned, so later writes to the caller's array don't reach the request. A null
      // array leaves commentIds null.
      this.commentIds = ids.clone();
    }
  }
}
