/*
 * Reports a failed playback as a PLAY_FAILED event. errorCode is passed among the buildApiParams
 * arguments, and errorMsg is added afterward under error_msg. A null entity sends nothing.
 */
package com.baidu.haokan.app.hkvideoplayer.report;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.utils.CommonUtil;
import com.baidu.ubc.UbcEventReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorReporter extends PlayerReportParams{

    public static void reportError(String errorCode, String errorMsg, int isPrefetch, String playUrl, VideoEntity entity) {
        if (entity == null) {
            return ;
        }
        JSONObject params = UbcEventReporter.buildApiParams(entity.type, "haokan", errorCode, "haokan", "haokan", "haokan", playUrl, entity.vid);
        // The message is added only when buildApiParams returned an object. A JSONException is
        // printed, and the event is still sent without error_msg.
        if (params != null) {
            try {
                params.put("error_msg", errorMsg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        UbcEventReporter.reportEventWithExt(CommonUtil.getTab(entity), CommonUtil.getTag(entity), UbcEventReporter.TYPE_PLAYER, UbcEventReporter.PLAY_FAILED, params);
    }
}
