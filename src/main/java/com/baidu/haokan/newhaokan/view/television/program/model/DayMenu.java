/*
 * Builds one day of a schedule from JSON: the date, the weekday label and the ordered ProgramItem
 * list read from menu_info.
 */
package com.baidu.haokan.newhaokan.view.television.program.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 某天的节目单
 */
public class DayMenu {
    public String date;
    public String weekName;
    public List<ProgramItem> menuInfo;

    public DayMenu() {
        // Kept non-null so a day without programs still gives an empty list.
        menuInfo = new ArrayList<>();
    }

    public static DayMenu fromJson(JSONObject jsonObject) {
        if (jsonObject == null)
            return null;
        DayMenu dayMenu = new DayMenu();
        dayMenu.date=jsonObject.optString("date");
        dayMenu.weekName=jsonObject.optString("week_name");
        JSONArray menuInfo = jsonObject.optJSONArray("menu_info");
        // Non-object entries are skipped, and ProgramItem.fromJson only receives non-null objects,
        // so the list never holds nulls.
        if (menuInfo != null && menuInfo.length() > 0) {
            for (int i = 0; i < menuInfo.length(); i++) {
                JSONObject jsonItem = menuInfo.optJSONObject(i);
                if (jsonItem != null) {
                    dayMenu.menuInfo.add(ProgramItem.fromJson(jsonItem));
                }
            }
        }
        return dayMenu;
    }

}
