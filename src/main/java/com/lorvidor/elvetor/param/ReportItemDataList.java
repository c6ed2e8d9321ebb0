/*
 * Wraps a list of ReportItemData under one JSON key so Gson can bind it.
 */
package com.lorvidor.elvetor.param;

import com.google.gson.annotations.SerializedName;
import com.zalretor.android.lib.core.base.param.ReportItemData;

import java.util.List;

@Deprecated
public class ReportItemDataList {
    /**
     * Gson maps the JSON key data to this field; if the key is missing, the list stays null.
     */
    @SerializedName("data")
    private List<ReportItemData> data;

    // region getter、setter

    public List<ReportItemData> getData() {
        return data;
    }

    public void setData(List<ReportItemData> data) {
        this.data = data;
    }
    
    // endregion
}
