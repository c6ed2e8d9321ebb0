/*
 * Request body carrying a category id and a boolean flag, serialized by Gson under the JSON keys
 * category_id and on.
 */
package com.lorvidor.elvetor.network.category;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class FollowCategoryReq {

  @SerializedName(value = "category_id")
  private int categoryId;
  @SerializedName(value = "on")
  private boolean on;

  public FollowCategoryReq(int categoryId, boolean on) {
    this.categoryId = categoryId;
    this.on = on;
  }

  /**
   * Protected no-argument form, leaving the id 0 and the flag false.
   */
  protected FollowCategoryReq() {
  }
}
