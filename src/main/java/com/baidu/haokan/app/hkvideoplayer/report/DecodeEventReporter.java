/*
 * Reports a video playback event through two channels. First, a JSON payload from
 * buildVideoParams, extended by fillVideoParams, goes to reportSafeEvent under PLAY_NOT_SMOOTH.
 * Then a key-value list from PlayTimeMonitor.buildParams, with a time of 0, goes to
 * reportDownloadSuccess under the same constant. A null entity returns before either report.
 */
package com.baidu.haokan.app.hkvideoplayer.report;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.newplayer.PlayKpiReporter;
import com.baidu.haokan.app.hkvideoplayer.utils.CommonUtil;
import com.baidu.ubc.UbcEventReporter;

import org.json.JSONObject;

public class DecodeEventReporter extends PlayerReportParams {
    public DecodeEventReporter() {
    }

    public static void reportDecodeEvent(int def, String playUrl, VideoEntity entity) {
        if (entity == null) {
            return;
        }
        JSONObject params = UbcEventReporter.buildVideoParams(entity.type, playUrl, entity.vid);
        params = fillVideoParams(def, entity, params, HkVideoManager.getInstance().getDecodeMode());
        UbcEventReporter.reportSafeEvent(CommonUtil.getTab(entity),CommonUtil.getTag(entity), UbcEventReporter.TYPE_PLAYER, UbcEventReporter.PLAY_NOT_SMOOTH, params);
        UbcEventReporter.reportDownloadSuccess(UbcEventReporter.PLAY_NOT_SMOOTH,
                PlayTimeMonitor.buildParams(playUrl, PlayKpiReporter.getDefinitionName(def), 0, entity, HkVideoManager.getInstance().getDecodeMode()));
    }
}
