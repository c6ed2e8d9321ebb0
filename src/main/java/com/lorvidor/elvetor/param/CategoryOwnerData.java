/*
 * Read-only Gson model of a category owner, mapping the JSON key uid to barAuthorId and nick_name
 * to nickName.
 */
package com.lorvidor.elvetor.param;

import com.google.gson.annotations.SerializedName;

public class CategoryOwnerData {

  @SerializedName(value = "uid")
  private long barAuthorId;

  @SerializedName(value = "nick_name")
  private String nickName;

  public String getNickName() {
    return nickName;
  }

  public long getBarAuthorId() {
    return barAuthorId;
  }

}
