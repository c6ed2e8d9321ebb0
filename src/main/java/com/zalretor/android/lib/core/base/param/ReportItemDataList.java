/*
 * Holds the list under the JSON key data; unlike CommentDataList it does not extend
 * RespCommonData, so msg, code and time are not read.
 */
package com.zalretor.android.lib.core.base.param;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReportItemDataList {
    @SerializedName("data")
    private List<ReportItemData> data;

    public List<ReportItemData> getData() {
        return data;
    }

    public void setData(List<ReportItemData> data) {
        this.data = data;
    }
}
