package com.baidu.haokan.app.feature.video.detail.comment.report;

import java.io.Serializable;

/**
 * One report reason of the list that the common config stores under "report_content": the code
 * sent with the report and the text shown for it.
 */
public class ReportBean implements Serializable {
    public int reason;
    public String description;
}
