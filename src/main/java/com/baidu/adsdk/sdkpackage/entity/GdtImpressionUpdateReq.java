package com.baidu.adsdk.sdkpackage.entity;

/**
 * The report that the ad's video started showing.
 */
public class GdtImpressionUpdateReq extends BaseGdtStatisticsReq {
    public GdtImpressionUpdateReq(String url) {
        super(url);
    }

    @Override
    protected String[] macros() {
        return new String[0];
    }
}
