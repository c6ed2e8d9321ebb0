package com.baidu.haokan.external.share;

/**
 * The tools of the share panel's lower row that ShareMorePopupView.MoreToolClickListener reports.
 */
public final class MoreOperationTools {
    public static final int TOOL_COPYLINK = 1;
    public static final int TOOL_SYSTEM_SHARE = 2;

    private MoreOperationTools() {
    }
}
