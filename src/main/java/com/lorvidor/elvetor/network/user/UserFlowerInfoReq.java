/*
 * Request carrying one user id, serialized under the key user_id and fixed at construction.
 */
package com.lorvidor.elvetor.network.user;

import com.google.gson.annotations.SerializedName;

public class UserFlowerInfoReq {
  @SerializedName("user_id")
  private long userId;

  public UserFlowerInfoReq(long userId) {
    this.userId = userId;
  }
}
