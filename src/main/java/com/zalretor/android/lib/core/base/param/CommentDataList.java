/*
 * Wraps a list of CommentData under the JSON key data, inheriting msg, code and time from
 * RespCommonData.
 */
package com.zalretor.android.lib.core.base.param;

import com.google.gson.annotations.SerializedName;

import java.util.List;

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
