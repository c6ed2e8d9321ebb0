package com.zalretor.android.lib.pip.req.report;

import com.google.gson.a.c;

public class ReportAddReq {

    @c(a = "vid") private long   vid;
    @c(a = "app_version") private String appVersion;
    @c(a = "report_id") private String reportId;
    @c(a = "pcid") private String pcid;
    @c(a = "model") private String model;
    @c(a = "network") private String network;
    @c(a = "report_reason") private String reportReason;

    /**
     * Stores each argument as given, with no null or format checks. vid is the only numeric value.
     */
    public ReportAddReq(long vid, String appVersion, String reportId, String pcid, String model, String network, String reportReason) {
        this.vid = vid;
        this.appVersion = appVersion;
        this.reportId = reportId;
        this.pcid = pcid;
        this.model = model;
        this.network = network;
        this.reportReason = reportReason;
    }
}
