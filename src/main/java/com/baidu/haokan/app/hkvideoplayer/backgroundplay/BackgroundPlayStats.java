/*
 * Sends KPI logs for the background-play button in the more area. A click log carries the entity
 * category as type plus loc more_zone, and a display log carries loc in a JSON object. On the
 * detail and full_screen pages, page_ent is sent as null in both.
 */
package com.baidu.haokan.app.hkvideoplayer.backgroundplay;

import com.baidu.haokan.external.kpi.KPILog;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BackgroundPlayStats {

    public static void sendClickStat(String page, String page_ent,      String page_ent_cat) {
        // The entries keep insertion order, with type first and then loc.
        List<AbstractMap.SimpleEntry<String, String>> loc = new ArrayList<>();
        loc.add(new AbstractMap.SimpleEntry<>("type", page_ent_cat));
        loc.add(new AbstractMap.SimpleEntry<>("loc", "more_zone"));
        KPILog.sendClickLog("background_play_btn", null, page,
                ("detail".equals(page) || "full_screen".equals(page)) ? null : page_ent, loc);
    }

    public static void sendDisplayStat(String page, String page_ent) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("loc", "more_zone");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KPILog.sendDisplayLog("video", "background_play_btn", page,
                ("detail".equals(page) || "full_screen".equals(page)) ? null : page_ent, jsonObject);
    }


}
