package com.lorvidor.elvetor.network.report;

public class ReportCateGoryReq {
    public ReportCateGoryReq(int arg0) {
    }
}
