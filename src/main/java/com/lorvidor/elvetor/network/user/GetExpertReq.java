/*
 * Request with one length value, serialized as length. It is fixed at construction and only
 * readable through getLength.
 */
package com.lorvidor.elvetor.network.user;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class GetExpertReq {
  @SerializedName("length")
  private int length;

  public GetExpertReq(int length) {
    this.length = length;
  }

  public int getLength() {
    return length;
  }
}
