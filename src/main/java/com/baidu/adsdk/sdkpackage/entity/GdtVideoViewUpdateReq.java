/*
 * Reports how the ad video was watched: the constructor fixes nine macro name and value pairs
 * once, and macros() hands that same array to buildUrl(), which replaces each __NAME__ in the url
 * with its encoded value and any null value with an empty string.
 */
package com.baidu.adsdk.sdkpackage.entity;

/**
 * The report of how the ad's video was watched.
 */
public class GdtVideoViewUpdateReq extends BaseGdtStatisticsReq {
    private final String[] values;

    public GdtVideoViewUpdateReq(String url, String clickId, String videoDuration, String playedMs, String audibled,
                                 String playBegin, String playEnd, String videoFenlu, String screenX, String screenY) {
        super(url);
        values = new String[]{"CLICK_ID", clickId, "VIDEO_TIME", videoDuration, "PLAY_TIME", playedMs,
                "AUDIBLE", audibled, "BEGIN_TIME", playBegin, "END_TIME", playEnd, "SCENE", videoFenlu,
                "SCREEN_X", screenX, "SCREEN_Y", screenY};
    }

    @Override
    protected String[] macros() {
        return values;
    }
}
