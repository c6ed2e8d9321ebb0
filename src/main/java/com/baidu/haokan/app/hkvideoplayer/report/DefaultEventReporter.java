/*
 * Sends one PLAY_DEFAULT player event whose arguments are all the fixed string "haokan", so the
 * payload never depends on a video or on caller state.
 */
package com.baidu.haokan.app.hkvideoplayer.report;

import com.baidu.ubc.UbcEventReporter;

import org.json.JSONObject;

/**
 * 默认事件上报
 */
public class DefaultEventReporter extends PlayerReportParams{
    public static void reportDefault(){
        JSONObject params = UbcEventReporter.buildApiParams("haokan", "haokan",
                "haokan", "haokan",
                "haokan", "haokan",
                "haokan", "haokan");
        UbcEventReporter.reportEventWithExt("haokan", "haokan", UbcEventReporter.TYPE_PLAYER, UbcEventReporter.PLAY_DEFAULT, params);

    }
}
