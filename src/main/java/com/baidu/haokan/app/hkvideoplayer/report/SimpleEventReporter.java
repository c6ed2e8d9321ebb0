/*
 * Reports a PLAY_NOT_SMOOTH event through reportEventWithExt using only the output of
 * buildApiParams. It adds no fillVideoParams fields and sends no buildParams report. A null entity
 * sends nothing.
 */
package com.baidu.haokan.app.hkvideoplayer.report;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.utils.CommonUtil;
import com.baidu.ubc.UbcEventReporter;

import org.json.JSONObject;

/**
 * 播放不流畅事件上报
 */
public class SimpleEventReporter extends PlayerReportParams{

    public static void reportEvent(int def,String playUrl, VideoEntity entity) {
        if (entity == null) {
            return ;
        }
        JSONObject params = UbcEventReporter.buildApiParams(entity.type, "haokan", "haokan", "haokan", "haokan", "haokan", playUrl, entity.vid);
        UbcEventReporter.reportEventWithExt(CommonUtil.getTab(entity),CommonUtil.getTag(entity), UbcEventReporter.TYPE_PLAYER, UbcEventReporter.PLAY_NOT_SMOOTH, params);
    }
}
