/*
 * Reports a playback failure under PLAY_ERROR through two calls in a fixed order. First, the JSON
 * event from buildVideoParams and fillVideoParams, with error_code and error_msg added, goes to
 * reportSafeEvent. Then a buildParams entry list with time 0 goes to reportDownloadSuccess. A null
 * entity returns before either call.
 */
package com.baidu.haokan.app.hkvideoplayer.report;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.newplayer.PlayKpiReporter;
import com.baidu.haokan.app.hkvideoplayer.utils.CommonUtil;
import com.baidu.ubc.UbcEventReporter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播放失败上报
 */
public class PlayErrorReporter extends PlayerReportParams {
    public static void reportError(int def, String playUrl, VideoEntity entity, String errorCode, String errorMsg) {
        if (entity == null) {
            return;
        }
        JSONObject params = UbcEventReporter.buildVideoParams(entity.type, playUrl, entity.vid);
        params = fillVideoParams(def, entity, params, HkVideoManager.getInstance().getDecodeMode());
        if (params != null) {
            try {
                params.put("error_code", errorCode);
                params.put("error_msg", errorMsg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        UbcEventReporter.reportSafeEvent(CommonUtil.getTab(entity), CommonUtil.getTag(entity), UbcEventReporter.TYPE_PLAYER, UbcEventReporter.PLAY_ERROR, params);

        // This second report carries neither error_code nor error_msg, only the fields that
        // buildParams adds.
        UbcEventReporter.reportDownloadSuccess(UbcEventReporter.PLAY_ERROR,
                PlayTimeMonitor.buildParams(playUrl, PlayKpiReporter.getDefinitionName(def), 0, entity, HkVideoManager.getInstance().getDecodeMode()));
    }
}
