/*
 * Gson body naming a category by numeric ID, with on set to true to follow it or false to stop
 * following.
 */
package com.zalretor.android.lib.pip.req.category;

import com.google.gson.annotations.SerializedName;

/**
 * 关注或取消关注请求
 */

public class FollowCategoryReq {

    @SerializedName("category_id")
    private int categoryId;
    @SerializedName("on")
    private boolean on;

    public FollowCategoryReq(int categoryId, boolean on) {
        this.categoryId = categoryId;
        this.on = on;
    }
}
