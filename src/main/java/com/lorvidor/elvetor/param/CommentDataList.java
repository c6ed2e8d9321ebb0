/*
 * Extends RespCommonData and adds a CommentData list read from the JSON key data.
 */
package com.lorvidor.elvetor.param;

import com.google.gson.annotations.SerializedName;
import com.zalretor.android.lib.core.base.param.CommentData;

import java.util.List;

@Deprecated
public class CommentDataList extends RespCommonData {

  @SerializedName("data")
  private List<CommentData> data;

  public void setData(List<CommentData> data) {
    this.data = data;
  }

  public List<CommentData> getData() {
    return data;
  }
}
