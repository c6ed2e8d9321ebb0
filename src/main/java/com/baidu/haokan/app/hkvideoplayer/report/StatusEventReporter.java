/*
 * Reports a playback start. The filled JSON payload goes to reportSafeEvent under PLAY_START, then
 * a buildParams list with time 0 goes to reportDownloadSuccess under PLAY_START_ALL. A null entity
 * returns before either report.
 */
package com.baidu.haokan.app.hkvideoplayer.report;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.newplayer.PlayKpiReporter;
import com.baidu.haokan.app.hkvideoplayer.utils.CommonUtil;
import com.baidu.ubc.UbcEventReporter;

import org.json.JSONObject;

public class StatusEventReporter extends PlayerReportParams{

    public static void reportStatusEvent(int def,String playUrl, VideoEntity entity) {
        if (entity == null) {
            return ;
        }
        JSONObject params = UbcEventReporter.buildVideoParams(entity.type, playUrl, entity.vid);
        params = fillVideoParams(def, entity, params, HkVideoManager.getInstance().getDecodeMode());
        UbcEventReporter.reportSafeEvent(CommonUtil.getTab(entity), CommonUtil.getTag(entity), UbcEventReporter.TYPE_PLAYER, UbcEventReporter.PLAY_START, params);
        // The decode mode is read from HkVideoManager again here instead of being reused, so each
        // report carries the mode at its own call.
        UbcEventReporter.reportDownloadSuccess(UbcEventReporter.PLAY_START_ALL,
                PlayTimeMonitor.buildParams(playUrl, PlayKpiReporter.getDefinitionName(def), 0, entity, HkVideoManager.getInstance().getDecodeMode()));
    }
}
