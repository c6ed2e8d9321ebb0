package com.baidu.adsdk.sdkpackage.entity;

/**
 * The report of a conversion (the app downloaded or the page acted on) for an earlier click.
 */
public class GdtConversionUpdateReq extends BaseGdtStatisticsReq {
    private final String actionId;
    private final String clickId;

    public GdtConversionUpdateReq(String url, String actionId, String clickId) {
        super(url);
        this.actionId = actionId;
        this.clickId = clickId;
    }

    @Override
    protected String[] macros() {
        return new String[]{"ACTION_ID", actionId, "CLICK_ID", clickId};
    }
}
