/*
 * Sends analytics events for the theme feature. Several helpers build a list of key-value entries,
 * encoding booleans as "1" for true and "0" for false, and pass it with an event name to KPILog as
 * a notice or click log. Two of them read the current mode from SkinManager at call time.
 * logSkinError instead reports an exception as a JSON object through KpiReporter.
 */
package com.baidu.haokan.app.feature.skin;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.stats.KpiReporter;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SkinKpiLogger {

    public static void logColorModeNotice(boolean isDarkOn, boolean isSystemOn, boolean isSystemDark){
        List<Map.Entry<String, String>> log = new ArrayList<>();
        // type is the app's dark state, style is whether follow-system is on, and style_color is
        // whether the system is dark; for example, a dark app following a dark system sends 1, 1,
        // 1.
        log.add(new AbstractMap.SimpleEntry<>("type", isDarkOn ? "1" : "0"));
        log.add(new AbstractMap.SimpleEntry<>("style", isSystemOn ? "1" : "0"));
        log.add(new AbstractMap.SimpleEntry<>("style_color", isSystemDark ? "1" : "0"));
        KPILog.sendNoticeLog("color_mode", log);

    }

    public static void logColorModeClickMy(){
        KPILog.sendClickLog("color_mode", null, "my", null);
    }

    public static void logColorModeOptionClick(){
        List<Map.Entry<String, String>> log = new ArrayList<>();
        // Reads the mode at call time; SkinGuideActivity calls this after notifySkinChanged.
        log.add(new AbstractMap.SimpleEntry<>("type", SkinManager.getInstance().isNightMode() ? "1" : "0"));
        KPILog.sendClickLog("color_mode_option", null, "my", null, null, null, null, log);
    }


    public static void logColorModePopClick() {
        KPILog.sendClickLog("color_mode_pop", null, null, null);
    }

    public static void logAutoColorModeNotice() {
        List<Map.Entry<String, String>> log = new ArrayList<>();
        log.add(new AbstractMap.SimpleEntry<>("type", SkinManager.getInstance().isNightMode() ? "1" : "0"));
        KPILog.sendNoticeLog("auto_color_mode", log);
    }

    public static void logSkinError(Exception e) {
        JSONObject json = new JSONObject();
        // If a put fails, the report is still sent with whatever keys were already added;
        // error_info holds the exception's class name and message from toString.
        try {
            json.put("k", "perf_skin_error");
            json.put("error_info", e.toString());
        } catch (Exception error){
        }
        KpiReporter.reportExpose(json);
    }
}
