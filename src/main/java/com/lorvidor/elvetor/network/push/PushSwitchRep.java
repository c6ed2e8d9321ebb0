/*
 * Response holder whose only value, res_status, is read from JSON and kept as a String, with a
 * plain getter and setter.
 */
package com.lorvidor.elvetor.network.push;

import com.google.gson.annotations.SerializedName;

public class PushSwitchRep {
  @SerializedName("res_status")
  private String res_status;

  public String getRes_status() {
    return res_status;
  }

  public void setRes_status(String res_status) {
    this.res_status = res_status;
  }
}
