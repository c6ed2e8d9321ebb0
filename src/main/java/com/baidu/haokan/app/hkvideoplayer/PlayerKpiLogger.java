/*
 * Static helpers that send KPI logs through KPILog for the play-end zone and the play-next toast,
 * with "detail" as the page value. Payloads are built either as a JSONObject or as a list of
 * key/value entries.
 */
package com.baidu.haokan.app.hkvideoplayer;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.external.kpi.KPILog;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerKpiLogger {

    public static void sendPlayNextToast(VideoEntity entity) {
        // A null entity sends no log at all.
        if (entity == null) {
            return;
        }
        JSONObject kpiObj = new JSONObject();
        try {
            kpiObj.put("vid", entity.vid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KPILog.sendDisplayLog("play_next_toast", "detail", null, kpiObj);
    }

    public static void sendShareClick(VideoEntity entity) {
        if (entity == null) {
            return;
        }
        KPILog.sendShareVideoClickLog("share_clk", "detail", null, entity.vid,
                null, "play_end_zone", null, "video", null);
    }

    public static void sendPlayEndType(String type) {
        JSONObject kpiObj = new JSONObject();
        try {
            kpiObj.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The type string is sent as given, including null, with no check.
        KPILog.sendDisplayLog("play_end_zone", "detail", null, kpiObj);
    }

    public static void sendPlayEndClick(String rate) {
        List<AbstractMap.Entry<String, String>> extParams = new ArrayList<>();
        extParams.add(new AbstractMap.SimpleEntry<>("loc", "play_end_zone"));
        // The caller's rate is passed as the first argument of the click log, and loc is always
        // play_end_zone.
        KPILog.sendClickLog(rate, null, "detail", null, extParams);
    }

}
