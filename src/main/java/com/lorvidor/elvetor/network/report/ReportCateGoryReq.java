package com.lorvidor.elvetor.network.report;

/** Asks for the report reasons of one kind of report page (2 a video's, 3 a group's). */
public class ReportCateGoryReq {
    private int type;

    public ReportCateGoryReq(int type) {
        this.type = type;
    }
}
