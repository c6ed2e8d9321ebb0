package com.zalretor.android.lib.pip.req.report;

import com.google.gson.annotations.SerializedName;

/**
 * Asks the server for the report categories of one kind of content (the type chooses the set).
 */
public class ReportCateGoryReq {
    @SerializedName("type")
    private int type;

    public ReportCateGoryReq(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
